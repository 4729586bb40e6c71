/*
 * Shows the phone's contacts in a sorted list with a letter side bar for jumping between sections.
 * On start it checks READ_CONTACTS and READ_PHONE_STATE. If both are already granted, or the
 * device is below API 23, it loads contacts at once through ContactUtils into a SortAdapter.
 * Otherwise it asks for the missing permissions and loads only when the answer grants all of them.
 * A denial that the system will no longer ask about leads to a dialog that opens the app's
 * settings page. The store-list view callbacks are left empty.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyContacts;
import com.ralratro.app.growthpie.bean.MyStoreListBean;
import com.ralratro.app.growthpie.ui.adapter.SortAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MyStoreListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMyStoreListView;
import com.ralratro.app.growthpie.utils.ContactUtils;
import com.ralratro.app.growthpie.widget.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyAdressActivity extends BaseActivity<HomeModel, IMyStoreListView, MyStoreListPresenter> implements IMyStoreListView,View.OnClickListener {
    /**
     * Request code handed to requestPermissions by initData through addPermissByPermissionList.
     */
    private static final int PERMISS_CONTACT = 1 ;
    private ArrayList<Integer> list2;
    /**
     * Stays null until getContactsList runs, which happens only after the permissions are granted;
     * the side bar callback depends on that null check.
     */
    private ArrayList<MyContacts> mList;
    private BaseQuickRecyclerView rv_list;
    private SideBar sideBar;

    public static void open(Context context) {
        Intent intent = new Intent(context, MyAdressActivity.class);
        context.startActivity(intent);
    }

    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    @Override
    protected void init() {
        setMidTitle("我的通讯录");
        rv_list = (BaseQuickRecyclerView) findViewById(R.id.rv_list);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        initView();
        initData();

    }



    private void initView(){
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // The side bar can be touched before any contacts are loaded, for example while
                // the permission prompt is still pending or after a denial.
                if (mList == null) {
                    return;
                }
                // Linear scan that scrolls to the first contact whose first letter matches,
                // ignoring case. Because the adapter is given this same list, index i is also the
                // adapter position. With letters A, A, B, choosing "b" scrolls to position 2;
                // choosing a letter with no contact does nothing.
                for (int i = 0; i < mList.size(); i++) {
                    if (selectStr.equalsIgnoreCase(mList.get(i).getFirstLetter())){
                        rv_list.scrollToPosition(i);
                        return;
                    }
                }
            }
        });
    }



    private void initData() {

        String[] permiss = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE};

        // Either loads contacts right away or sends the permission request; the result then
        // arrives in onRequestPermissionsResult.
        addPermissByPermissionList(this,permiss,PERMISS_CONTACT);
    }

    private void getContactsList() {
        mList = ContactUtils.getAllContacts(this);
        LogUtils.d("contacts:"+mList.toString());

         SortAdapter adapter = new SortAdapter();
         adapter.update(mList);
         adapter.setData(mList);
         rv_list.setAdapter(adapter);

    }

    /**
     * 代码实现判断权限
     * @param activity
     * @param permissionList
     * @param requestCode
     */
    public void addPermissByPermissionList(Activity activity, String[] permissionList,int requestCode) {
        // Below API 23, permissions are granted at install time, so the contacts are read with no
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //动态权限申请
            List<String> permissionNeedRequest = new ArrayList<>();
            //筛选出还没有申请的权限
            for (int i = 0; i < permissionList.length; i++) {
                // Only permissions not yet granted are requested. For example, if READ_CONTACTS is
                // already granted, the request array holds just READ_PHONE_STATE.
                if (ContextCompat.checkSelfPermission(activity, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionNeedRequest.add(permissionList[i]);
                }
            }
            //申请权限
            if (permissionNeedRequest.isEmpty()) {//没有权限需要申请
                getContactsList();
            }else{//需要申请权限
                String[] request = permissionNeedRequest.toArray(new String[permissionNeedRequest.size()]);
                ActivityCompat.requestPermissions(activity, request, requestCode);
            }
        } else {
            getContactsList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true only when there is at least one result, so an empty grantResults array, as
        // from an interrupted request, counts as not granted.
        boolean allPermGranted = grantResults.length > 0;
        for(int grantResult:grantResults){
            if (grantResult ==PackageManager.PERMISSION_DENIED ){
                allPermGranted = false;
                break;
            }
        }

        if(allPermGranted){
            getContactsList();
        }else if (permissions.length > 0) {
            dealwithPermiss(this,permissions[0]);
        }
    }


    //处理权限是被点击拒绝仍旧不再询问的情况
    public void dealwithPermiss(final Activity context,String permiss){
        //是否应该展示请求权限的说明
        boolean dontAsk = ActivityCompat.shouldShowRequestPermissionRationale(context, permiss);
        // After a denial, shouldShowRequestPermissionRationale returns false when the user also
        // chose not to be asked again, so only that case gets the dialog. A plain denial shows
        // nothing and leaves the list empty.
        if(!dontAsk){//被点击了不再询问
            new AlertDialog.Builder(this)
                    .setTitle("操作提示")
                    .setMessage("注意：当前缺少必要权限！\n请点击“设置”-“权限”-打开所需权限\n最后点击两次后退按钮，即可返回")
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //跳转到设置界面让用户开启权限
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                            context.startActivity(intent);

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(MyAdressActivity.this,"取消操作",Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onComplete() {

    }



    @Override
    public void onError(Throwable e) {

    }


    @Override
    public void onStoreSuccess(List<MyStoreListBean.Data> list) {

    }

    @Override
    public void onExchange(MyStoreListBean.Data exChange, String tip) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_address;
    }

}
