/*
 * Wraps the app's calls to the cloud-save server behind one enum singleton. Each public request
 * method first checks connectivity and shows a wait dialog. It then builds a URL by filling the
 * bracketed placeholders of a template and sends it through VolleyHttpConnect inside an Observable
 * that subscribes on a new thread and observes on the main thread. The reply string then decides
 * what the UI does: getsavetime and loaddatas strip a "success <method>:" marker and hand the rest
 * to the ValueGetCallback, while "ERR" from the transport makes the callback receive "ERR" and a
 * toast appear. The nested AsyncGET task checks a promotion code through HttpConnect and updates
 * AdFreeActivity's static views and preferences.
 */
package com.teltera._urls;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.teltera._utils.Logger;
import com.teltera._utils.Utils;
import com.teltera.reader.Bookmark_Note_SelectPoem_Activity;
import com.teltera.storybook.AdFreeActivity;

import hu.teltera.szentbiblia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Used as Urls.INSTANCE; the enum holds no per-instance state, so each method works only from its
 * arguments and the static constants.
 */
public enum Urls {

    INSTANCE;

    public static Context mContext;
    /**
     * The server's address; the system property "urls.base" points the app at another one, such
     * as a local stand-in.
     */
    private static final String BASE = System.getProperty("urls.base", "https://service.example");
    /**
     * Placeholders such as [FBID] and [NAME] are filled with String.replace, which swaps every
     * occurrence; fbid goes in as given, without URL encoding, so it has to be URL-safe already.
     */
    private static final String GET_SAVE_TIME_URL = BASE + "/android_game/temakereso/services.php?m=getsavetime&fbid=[FBID]";
    private static final String SAVE_DATAS_URL = BASE + "/android_game/temakereso/services.php?m=savedatas&fbid=[FBID]";
    private static final String LOAD_DATAS_URL = BASE + "/android_game/temakereso/services.php?m=loaddatas&fbid=[FBID]";
    private static final String FBREGURL = BASE + "/android_game/temakereso/services.php?m=fbreg&name=[NAME]&fbid=[FBID]";
    public static final String DOWNLOAD_BIBLE_VERSIONS_URL = BASE + "/android_game/temakereso/bible_new/bibleversions2.txt";
    public static final String SERVICE = BASE + "/android_game/services_v10_utf.php";
    /**
     * Built from SERVICE, so it contains "get_pcode", the substring AsyncGET checks to choose its
     * reply handling; a caller fills [CODE] before executing the task.
     */
    public static final String GET_PCODE = Urls.SERVICE+ "?m=get_pcode&code=[CODE]&ok";


    /**
     * Asks the server for the save time stored under fbid and passes the text after "success
     * getsavetime:" to callback, so a reply of "success getsavetime:123" yields "123". Without a
     * connection only a toast is shown and callback is never called; a non-ERR reply without the
     * marker hides the dialog without calling callback.
     */
    public void getsavetime(Context c, String fbid, final ValueGetCallback<String> callback){

        if(Utils.isInternetOn(c)) {
            // The dialog shown here is hidden in both onNext branches and in onError, so each way
            // the subscription ends closes it.
            Utils.showLoaderDialog("", c.getString(R.string.please_wait), c);
            Observable.create(
                    new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            try {
                                // Runs on the thread from subscribeOn and only enqueues the
                                // request; the Volley listener later emits the single reply
                                // through onNext followed by onCompleted. The cast throws
                                // ClassCastException when c is not an Activity, and the catch
                                // turns that into onError.
                                new VolleyHttpConnect((Activity) c).get(
                                        GET_SAVE_TIME_URL.replace("[FBID]",fbid),new HttpValueGetCallback<String>() {
                                            @Override
                                            public void gotValueBack(String result) {
                                                subscriber.onNext(result);
                                                subscriber.onCompleted();
                                            }
                                        });


                            }
                            catch(Exception e){
                                // Only exceptions thrown while building or enqueuing the request
                                // arrive here; network failures come back as the string "ERR"
                                // through onNext instead.
                                subscriber.onError(e);
                            }
                        }
                    }
            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // callback receives the same "ERR" value as for a network failure;
                            // only the toast text differs from the one in onNext.
                            if(callback!=null)
                                callback.gotValueBack("ERR");
                            Utils.showToast(c, "ERROR nincs file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            Logger.E("getsavetime",s);
                            // VolleyHttpConnect reports transport failures as exactly "ERR"; any
                            // other reply, including an unexpected server page, takes this branch.
                            if(!s.equals("ERR")) {
                                if(s.contains("success getsavetime:")) {
                                    if (callback != null)
                                        callback.gotValueBack(s.replace("success getsavetime:",""));
                                }
                                Utils.hideLoaderDialog();
                            }
                            else {
                                if (callback != null)
                                    callback.gotValueBack("ERR");
                                Utils.showToast(c, "ERROR");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        }
        else{
            Utils.showToast(c,c.getString(R.string.no_internet));
        }
    }

    /**
     * Posts data as form fields, split on "&" and "=" by VolleyHttpConnect.post, to the save URL
     * for fbid. A reply containing "success savedatas:" shows a success toast; callback is called
     * only with "ERR" and never receives a successful result.
     */
    public void savedatas(Context c, String fbid, String data, final ValueGetCallback<String> callback){

        if(Utils.isInternetOn(c)) {
            Utils.showLoaderDialog("", c.getString(R.string.please_wait), c);
            Observable.create(
                    new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            try {
                                new VolleyHttpConnect((Activity) c).post(
                                        SAVE_DATAS_URL.replace("[FBID]",fbid), data,new HttpValueGetCallback<String>() {
                                            @Override
                                            public void gotValueBack(String result) {
                                                subscriber.onNext(result);
                                                subscriber.onCompleted();
                                            }
                                        });


                            }
                            catch(Exception e){
                                subscriber.onError(e);
                            }
                        }
                    }
            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if(callback!=null)
                                callback.gotValueBack("ERR");
                            Utils.showToast(c, "ERROR nincs file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            Logger.E("savedatas",s);
                            if(!s.equals("ERR")) {
                                if(s.contains("success savedatas:")) {
                                    // The message text is read from
                                    // Bookmark_Note_SelectPoem_Activity's static context while the
                                    // toast is shown on c, so that static field has to be set
                                    // before a save succeeds.
                                    Utils.showToast(c, Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_facebook_save_successful));
                                }
                                Utils.hideLoaderDialog();
                            }
                            else {
                                if (callback != null)
                                    callback.gotValueBack("ERR");
                                Utils.showToast(c, "ERROR");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        }
        else{
            Utils.showToast(c,c.getString(R.string.no_internet));
        }
    }

    /**
     * Fetches the data stored for fbid and passes it to callback without the marker. The marker
     * removed here includes a trailing space: "success loaddatas: abc" gives "abc".
     */
    public void loaddatas(Context c, String fbid, final ValueGetCallback<String> callback){

        if(Utils.isInternetOn(c)) {
            Utils.showLoaderDialog("", c.getString(R.string.please_wait), c);
            Observable.create(
                    new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            try {
                                new VolleyHttpConnect((Activity) c).get(
                                        LOAD_DATAS_URL.replace("[FBID]",fbid),new HttpValueGetCallback<String>() {
                                            @Override
                                            public void gotValueBack(String result) {
                                                subscriber.onNext(result);
                                                subscriber.onCompleted();
                                            }
                                        });


                            }
                            catch(Exception e){
                                subscriber.onError(e);
                            }
                        }
                    }
            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if(callback!=null)
                                callback.gotValueBack("ERR");
                            Utils.showToast(c, "ERROR nincs file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            // Unlike the other requests, this one does not log the reply before
                            // checking it.
                            if(!s.equals("ERR")) {
                                if(s.contains("success loaddatas:")) {
                                    if (callback != null)
                                        callback.gotValueBack(s.replace("success loaddatas: ",""));
                                }
                                Utils.hideLoaderDialog();
                            }
                            else {
                                if (callback != null)
                                    callback.gotValueBack("ERR");
                                Utils.showToast(c, "ERROR");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        }
        else{
            Utils.showToast(c,c.getString(R.string.no_internet));
        }
    }

    /**
     * Registers name together with fbid on the server. The name is URL-encoded first, so "Ann &
     * Co" becomes "Ann+%26+Co" and cannot split the query string, while fbid goes in unencoded.
     * callback is called only with "ERR"; a successful reply just hides the dialog.
     */
    public void fbReg(Context c, String name,final String fbid,final ValueGetCallback<String> callback){
        try {
            name = URLEncoder.encode(name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(Utils.isInternetOn(c)) {
            Utils.showLoaderDialog("", c.getString(R.string.please_wait), c);
            // A final copy is needed because name is reassigned above, and the anonymous class can
            // capture only final or effectively final locals.
            final String finalName = name;
            Observable.create(
                    new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            try {
                                new VolleyHttpConnect((Activity) c).get(
                                        FBREGURL.replace("[NAME]", finalName).replace("[FBID]",fbid),new HttpValueGetCallback<String>() {
                                            @Override
                                            public void gotValueBack(String result) {
                                                subscriber.onNext(result);
                                                subscriber.onCompleted();
                                            }
                                        });


                            }
                            catch(Exception e){
                                subscriber.onError(e);
                            }
                        }
                    }
            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if(callback!=null)
                                callback.gotValueBack("ERR");
                            Utils.showToast(c, "ERROR nincs file");
                            Utils.hideLoaderDialog();
                        }

                        @Override
                        public void onNext(String s) {
                            Logger.E("fbreg",s);
                            if(!s.equals("ERR")) {
                                if(s.contains("success fbreg:")) {
                                }
                                Utils.hideLoaderDialog();
                            }
                            else {
                                if (callback != null)
                                    callback.gotValueBack("ERR");
                                Utils.showToast(c, "ERROR");
                                Utils.hideLoaderDialog();
                            }
                        }
                    });
        }
        else{
            Utils.showToast(c,c.getString(R.string.no_internet));
        }
    }

    /**
     * Runs a GET through HttpConnect on the AsyncTask worker thread and handles the reply on the
     * UI thread in onPostExecute. It writes AdFreeActivity's static fields directly, so that
     * activity's mContext, views and prefs have to be set before the task runs.
     */
    public static class AsyncGET extends AsyncTask<String,Void,String> {
        /**
         * Stays null unless the URL contains "get_pcode"; in that case mode.contains in
         * onPostExecute throws, and the catch hides the dialog and shows the unknown-error toast.
         */
        String mode;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is read, so execute has to be given at least one URL, such
            // as GET_PCODE with [CODE] filled in.
            String url = params[0];

            if (url.contains("get_pcode")) mode = "get_pcode";

            String result = HttpConnect.get(url,"utf-8");

            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // Replies are compared exactly: "-11" and "-12" select their own messages, ""
                // selects the failure message, and any other text counts as an accepted code.
                if(mode.contains("get_pcode")){
                    if(result.equals("-11")){
                        Toast.makeText(AdFreeActivity.mContext,AdFreeActivity.mContext.getString(R.string.promotion_code_invalid),Toast.LENGTH_LONG).show();
                    }
                    else if(result.equals("-12")){
                        Toast.makeText(AdFreeActivity.mContext,AdFreeActivity.mContext.getString(R.string.promotion_code_already_used),Toast.LENGTH_LONG).show();
                    }
                    else if(result.isEmpty()){
                        // HttpConnect gives "" when the request failed: the code was not checked.
                        Toast.makeText(AdFreeActivity.mContext,AdFreeActivity.mContext.getString(R.string.unknown_error2),Toast.LENGTH_LONG).show();
                    }
                    else{
                        // On an accepted code the purchase content is hidden, the thank-you view
                        // is shown, and adsVisible=false is stored under "visible"; apply writes
                        // the preference in the background.
                        AdFreeActivity.scrollViewContent.setVisibility(View.GONE);
                        AdFreeActivity.thanksForPurchase.setVisibility(View.VISIBLE);
                        AdFreeActivity.adsVisible=false;
                        AdFreeActivity.prefs.edit().putBoolean("visible",AdFreeActivity.adsVisible).apply();
                        Toast.makeText(AdFreeActivity.mContext,AdFreeActivity.mContext.getString(R.string.promotion_code_activated),Toast.LENGTH_LONG).show();
                    }
                    // Hides the dialog for every reply code; if anything above throws, the catch
                    // hides it instead.
                    Utils.hideLoaderDialog();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utils.hideLoaderDialog();
                Toast.makeText(AdFreeActivity.mContext,AdFreeActivity.mContext.getString(R.string.unknown_error2),Toast.LENGTH_LONG).show();
            }
        }
    };


}
