/*
 * Opens the card's homepage in ThirdUrlWebActivity, passing it as the "url" extra, or shows a
 * short toast when no homepage is set.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class HomepageClickListener implements View.OnClickListener {

    final CardMainActivity activity;

    HomepageClickListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 若链接为空则提示
        if (!TextUtils.isEmpty(this.activity.homepage)) {
            Intent intent = new Intent(this.activity, ThirdUrlWebActivity.class);
            intent.putExtra("url", this.activity.homepage);
            this.activity.startActivity(intent);
        } else {
            // A null or an empty homepage both lead here; the toast text differs for company and
            // personal cards, chosen by isCompany.
            String hint = this.activity.isCompany ? "该企业暂未设置主页" : "该用户暂未设置主页";
            Toast.makeText(this.activity, hint, Toast.LENGTH_SHORT).show();
        }
    }
}
