/*
 * Connects PhoneLocationActivity's annotated fields and click handler to views in an inflated
 * layout, then releases them. The constructor resolves the number input, the five result text
 * views and the title by id, failing if any is missing or of the wrong type. It sends clicks from
 * both the back and query buttons to the same onClick, which tells them apart by view id. unbind
 * clears everything it set and throws if called a second time.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class PhoneLocationActivity_ViewBinding implements Unbinder {
    private PhoneLocationActivity target;
    /**
     * Both button views are kept only so unbind can remove the listeners attached here.
     */
    private View backButtonView;
    private View queryButtonView;

    public PhoneLocationActivity_ViewBinding(final PhoneLocationActivity target, View source) {
        this.target = target;

        View view;
        target.editPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'editPhoneNum'", EditText.class);
        target.phoneNumText = Utils.findRequiredViewAsType(source, R.id.phone_num_text, "field 'phoneNumText'", TextView.class);
        target.phoneCity = Utils.findRequiredViewAsType(source, R.id.phone_city, "field 'phoneCity'", TextView.class);
        target.phoneCompany = Utils.findRequiredViewAsType(source, R.id.phone_company, "field 'phoneCompany'", TextView.class);
        target.phoneAreacode = Utils.findRequiredViewAsType(source, R.id.phone_areacode, "field 'phoneAreacode'", TextView.class);
        target.phoneZip = Utils.findRequiredViewAsType(source, R.id.phone_zip, "field 'phoneZip'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backButtonView = view;
        // Both listeners call one onClick; the activity's switch on the view id decides between
        // finishing and querying.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The query button is required like the fields; a layout lacking it fails at bind time
        // rather than on click.
        view = Utils.findRequiredView(source, R.id.btn_query, "method 'onClick'");
        queryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneLocationActivity target = this.target;
        // target is nulled before cleanup, which is what makes a repeated call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPhoneNum = null;
        target.phoneNumText = null;
        target.phoneCity = null;
        target.phoneCompany = null;
        target.phoneAreacode = null;
        target.phoneZip = null;
        target.tvTitle = null;

        // Both listeners are removed because each anonymous listener holds the activity through
        // target.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        queryButtonView.setOnClickListener(null);
        queryButtonView = null;
    }
}
