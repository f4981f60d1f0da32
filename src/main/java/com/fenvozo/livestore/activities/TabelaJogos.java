package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ibo.halleys.R;

public class TabelaJogos extends AppCompatActivity {

    ProgressBar progressBar;
    WebView webView;

/**
 * Only sets the content view from R.layout.tabelasport; nothing else runs here.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tabelasport);


}
}
