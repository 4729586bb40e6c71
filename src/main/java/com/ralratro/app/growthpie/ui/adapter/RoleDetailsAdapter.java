/*
 * Shows one image per role name string and picks a checked drawable for the item whose name
 * matches roleDetailsName, but only when currentRole equals changeRole. Drawables are looked up by
 * name through AppUtils.getDrawableIdByName.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

public class RoleDetailsAdapter extends BaseQuickAdapter<String> {
    private int currentRole;
    private int changeRole;
    private String roleDetailsName;

    public RoleDetailsAdapter() {
        this.currentRole = 0;
        this.changeRole = 0;
        this.roleDetailsName = "";
    }

    /**
     * Does not refresh the list, so the new value takes effect on the next bind, for example after
     * setRoleDetailsName.
     */
    public void setChangeRole(int changeRole) {
        this.changeRole = changeRole;
    }

    public void setRoleDetailsName(String roleDetailsName, int current) {
        this.roleDetailsName = roleDetailsName;
        this.currentRole = current;
        notifyDataSetChanged();
    }

    @Override
    protected void cover(BaseQuickViewHolder helper, String item, int position) {
        // Example: item "a", roleDetailsName "a", and currentRole and changeRole both 2 give
        // "role_details_a_checked". If the two roles differ, the name is "role_details_a".
        int imgRes = AppUtils.getDrawableIdByName(item.equals(roleDetailsName) && currentRole == changeRole ?
                String.format("role_details_%s", item + "_checked") : String.format("role_details_%s", item));
        helper.loadImg(R.id.iv_adapter_role_details_item, imgRes, imgRes);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_role_details;
    }
}
