/*
 * Sends HTTP requests with OkHttp, tagging GET requests with a User-Agent built from device build
 * data, the app name and the framework version. One GET helper enqueues the call and only logs the
 * outcome. The other blocks the calling thread and returns the body text, or null on failure.
 * UploadSS posts a PNG file as multipart form data and deletes the local file after a response
 * arrives, and SendPush fires a background GET carrying an app id and an instance id. Each call
 * builds a new OkHttpClient.
 */
package com.zallador.theplayerslounge.network;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.screens.DroidApplication;
import com.zallador.theplayerslounge.utilities.Logger;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpNetServices {

    public static String charset = null;


    /**
     * For SDK level 30 the string begins "os/Android_30 brand/", and the app name is wrapped in
     * square brackets.
     */
    public static String GetUserAgent(){
        return "os/Android_" + Build.VERSION.SDK_INT
                + " brand/" + Build.BRAND +
                " model/" + Build.MODEL +
                " app/[" + MasterDataInstance.getMasterDataInstance().getAppName() +
                "] framework/" + DroidApplication.getFrameWorkVersion();
    }
	// HTTP GET request
	public static void executeHttpGetInBackground(String url){
		Logger.debug("executeHttpGet ::: " + url);
		// The try covers only building and enqueuing the request; network errors arrive in
		// onFailure instead. An invalid URL makes Request.Builder.url throw, and that exception is
		// printed here.
		try {
			 OkHttpClient client = new OkHttpClient();

			   okhttp3.Request request = new okhttp3.Request.Builder()
			        .url(url)
                       .header("User-Agent",GetUserAgent())
			        .build();
			   // enqueue returns at once and the callbacks run on an OkHttp background thread; the
			   // response is closed so its connection is released.
			   client.newCall(request).enqueue(new Callback() {
                   @Override
                   public void onFailure(Call call, IOException e) {
                       Log.e("http","Error in HTTPGet: "+e.getMessage());
                   }

                   @Override
                   public void onResponse(Call call, Response response) throws IOException {
                       Log.w("HTTP","Get Success "+ response.message());
                    response.close();
                   }
               });

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

    public static String executeHttpGet(String url) {
        Logger.debug("executeHttpGet ::: " + url);
        try {
            OkHttpClient client = new OkHttpClient();

            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .header("User-Agent",GetUserAgent())
                    .build();
            // execute blocks until the response arrives, so this must not run on the main thread;
            // any exception, including a network failure, yields null.
            Response response = client.newCall(request).execute();
            // The status code is never checked, so an error response still returns its body text.
            return response.body().string();

        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }


    /**
     * Only file.getPath() is used, so the Uri must carry a local file path; name is placed
     * unencoded into both the form data and the query string.
     */
    public static void UploadSS(Uri file,String name){
	    try {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("name",name)
                    .addFormDataPart("image", name,
                            RequestBody.create(MediaType.get("image/png"), new File(file.getPath())))

                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url("https://api.appbuilder.example/upload.aspx?appid="+
                            MasterDataInstance.getMasterDataInstance().getAppID()+"&name="+name+"&device=android&version="+DroidApplication.getAppContext().getResources().getInteger(R.integer.versionCode)+"&uploadtype=appscreenshot")
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("http","Error uploadinf screenshot: "+e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.w("HTTP","Success "+ response.message());
                    response.close();
                    // Runs after any HTTP response, including error statuses; if sending fails,
                    // onFailure runs instead and the file is kept.
                    new File(file.getPath()).delete();
                }
            });

        }catch (Exception e){
            Log.e("http","Error uploadinf screenshot: "+e.getMessage());
        }
    }

    /**
     * The ids are appended to the query string unencoded, and the outcome is only logged.
     */
    public static void SendPush(String appid ,String instanceID){
        HttpNetServices.executeHttpGetInBackground("https://api.appbuilder.example/pushverify.aspx?appid=" + appid +
                "&instanceid=" + instanceID);
    }

}
