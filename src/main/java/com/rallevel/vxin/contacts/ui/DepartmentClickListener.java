/*
 * Click handler for one breadcrumb, holding the Department it was created for so a tap reopens
 * that level through CompanyContactsFragment.openDepartment.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

import com.sdk.contacts.core.contact.Department;

class DepartmentClickListener implements View.OnClickListener {

    final CompanyContactsFragment fragment;
    private final Department department;

    DepartmentClickListener(CompanyContactsFragment f, Department d) {
        fragment = f;
        department = d;
    }

    @Override
    public void onClick(View v) {
        fragment.openDepartment(department);
    }
}
