/*
 * Base activity that gives subclasses shared helpers: a progress dialog paired with a background
 * thread, dialogs and toasts posted to the UI thread, shortcuts for starting activities, and
 * reading or writing TextViews by id. startThread stores its dialog in the progress field, and
 * closeProgress dismisses whatever that field holds. Because alert and toast go through
 * runOnUiThread, they can be called from the thread that startThread starts.
 */
package br.com.lannevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class ActivityExtended extends AppCompatActivity {
    /**
     * Null until startThread first runs; each startThread call replaces it, so closeProgress only
     * reaches the latest dialog.
     */
    protected ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in the overlay setup is swallowed, so onCreate always returns normally
        // after super.onCreate.
        try{
        // On API 18 and earlier, apply the theme's windowContentOverlay
        // as the foreground of the content view.

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            View decor = findViewById(android.R.id.content);
            if (decor instanceof FrameLayout) {
                TypedValue value = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, value, true)) {
                    // A resolved attribute with resourceId 0 names no drawable resource, so
                    // nothing is loaded.
                    if (value.resourceId != 0) {
                        ((FrameLayout) decor).setForeground(getResources().getDrawable(value.resourceId));
                    }
                }
            }
        }
        }catch (Exception e){}
    }

    protected void startThread(Runnable run) {
        // The runnable runs on a new thread, not the UI thread, so UI work inside it has to go
        // through helpers such as alert or toast.
        progress = ProgressDialog.show(this, "", "Aguarde ...");
        progress.show();
        new Thread(run).start();
    }

    protected void closeProgress() {
        // Does nothing when startThread has never run; exceptions from dismiss are ignored.
        try {
            if (progress != null) {
                progress.dismiss();
            }
        } catch (Exception e) {
        }
    }

    protected void alert(final String msg){
        runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // getContext is used instead of this, because inside the anonymous Runnable this
                // would be the Runnable rather than the activity.
                new AlertDialog.Builder(getContext()).setMessage(msg).setPositiveButton("OK", null).show().show();
            }
        });
    }
    protected void toast(final String msg){
        runOnUiThread(new Runnable(){

            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    protected void show(Class<?> activity){
        startActivity(new Intent(this,activity));
    }

    /**
     * Chama uma activity com FLAG_ACTIVITY_CLEAR_TOP
     * @param activity NOME DA CLASSE
     */
    
    protected void showRoot(Class<?> activity){
        Intent i = new Intent(this,activity);
        // setFlags replaces all flags on the intent; CLEAR_TOP finishes any activities above an
        // existing instance of the target in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
    protected void show(Class<?> activity,Bundle params){
        Intent i = new Intent(this,activity);
        i.putExtras(params);
        startActivity(i);
    }
    protected String getTextString(int id) {
        // The result is null when no view has that id; a view that is not a TextView causes a
        // ClassCastException at the cast.
        TextView txtView = (TextView) findViewById(id);
        return txtView != null ? txtView.getText().toString() : null;
    }

    protected void setText(int id, String value) {
        TextView txtView = (TextView) findViewById(id);
        if (txtView != null) {
            txtView.setText(value);
        }
    }

    protected Context getContext(){
        return this;
    }
}
