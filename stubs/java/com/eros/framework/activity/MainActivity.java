// Stand-in for the eros framework's launcher (not served): hosts the app's Weex page. The JS bundle is
// not part of this project, so the page shows only the app's name.
package com.eros.framework.activity;

import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends AbstractWeexActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(page);
    }
}
