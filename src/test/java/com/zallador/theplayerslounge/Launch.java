package com.zallador.theplayerslounge;

import com.zallador.theplayerslounge.screens.AcTabMenu;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app as a user does, lets the home tab load, writes target/screen.png
 * and prints the texts shown. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        AcTabMenu tabs = AppRun.start();
        AppRun.settle(3000);
        AppRun.render(tabs.getWindow().getDecorView(), new File("target/screen.png"));
        System.out.println("Shown: " + AppRun.texts(tabs.getWindow().getDecorView()));
    }
}
