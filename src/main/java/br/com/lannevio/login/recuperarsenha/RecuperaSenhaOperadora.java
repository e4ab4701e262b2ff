/*
 * Shared by both screen classes: onCreate builds and returns the form's view, and onDestroy
 * cancels any running request task.
 */
package br.com.lannevio.login.recuperarsenha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface RecuperaSenhaOperadora {

    View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroy();
    
}
