// Stand-in for SimpleArcLoader's SimpleArcDialog: a small dialog with an indeterminate spinner,
// built in code.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * In this stub, the spinner is the platform's indeterminate ProgressBar tinted with the
 * configuration colour, on a transparent, untitled window.
 */
public class SimpleArcDialog extends Dialog {

    private ArcConfiguration configuration;

    public SimpleArcDialog(Context context) {
        super(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (configuration == null) {
            configuration = new ArcConfiguration(getContext());
        }

        ProgressBar progress_bar = new ProgressBar(getContext());
        progress_bar.setIndeterminate(true);
        progress_bar.getIndeterminateDrawable().setColorFilter(configuration.getColor(), PorterDuff.Mode.SRC_IN);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getContext().getResources().getDisplayMetrics());
        progress_bar.setPadding(padding, padding, padding, padding);
        setContentView(progress_bar);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
