/*
 * Runs the phone top-up screen. On creation it requests the package lists and uses the answer to
 * fill two grids, one bound to freeList and one to favorableList. The phone field is filled from
 * the saved user name, typed in or picked from contacts. It spaces itself as digits are entered,
 * and each valid number is sent for an ownership lookup whose answer sets isGDYD and isDGYD.
 * Through setListStatus and onItemClick, those flags decide which grid's packages can open
 * NetPhoneBillPayActivity with the chosen package and number. Network answers come back through
 * reqeustSuccess and reqeustFailure, matched by the tag each request was sent with.
 */
package com.lorleren.servicehall.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.adapter.PhonePkgAdapter;
import com.lorleren.servicehall.base.ActivityManagers;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.NetBusinessNew;
import com.lorleren.servicehall.eneity.PhonePackage;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.modle.TongjiParams;
import com.lorleren.servicehall.tool.CommonUtils;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.SharePreUtil;
import com.lorleren.servicehall.tool.ToastUtil;
import com.lorleren.servicehall.view.NoScrollGridView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description (话费充值页)
 */
public class NetPhoneBillActivity extends BaseActivityNew implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<PhonePackage> freeList = new ArrayList<PhonePackage>();
    private List<PhonePackage> favorableList = new ArrayList<PhonePackage>();
    private NoScrollGridView gv_freedom_recharge;
    private PhonePkgAdapter adapter;
    private PhonePkgAdapter adapterFavorable;
    private NetBusinessNew mNetBusiness;
    private String phoneNumber;
    private EditText etBillPhone;
    /**
     * Gates the grid bound to freeList: onItemClick opens payment from it only while this is true,
     * and setListStatus copies it into each free package's clickable state.
     */
    private boolean isGDYD;// 广东移动
    /**
     * Gates the grid bound to favorableList in onItemClick. An ownership answer of "2" sets both
     * flags, so such numbers may use either grid, while "1" sets only isGDYD.
     */
    private boolean isDGYD;//东莞移动
    /**
     * True when initViews prefilled the field from the saved user name; while it stays true,
     * getPhoneBelong skips the loading indicator.
     */
    private boolean isFirstTime;
    private ImageView ivSelectNumber;
    private NoScrollGridView gv_favorable_recharge;
    private TextView tvNumberBelong;
    private ScrollView sv_recharge;
    private LinearLayout dongguangLL,guangdongLL;
    private TextView dongguangTV,guangdongTV;
    /**
     * Inserts a space after the third and eighth digit while the text grows, so 11 digits end up
     * grouped 3-4-4 with length 13. setText re-enters this watcher, but the nested call sees
     * length 4 or 9, neither 3 nor 8, so it adds nothing more.
     */
    TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputString = etBillPhone.getText().toString();
            // etLength still holds the previous length, so this holds only when characters were
            // added; deleting shrinks the text and never inserts a space. Length 8 here already
            // includes the first space, as in "138 1234".
            if (etLength < inputString.length()) {
                if (inputString.length() == 3 || inputString.length() == 8) {
                    inputString = inputString + " ";
                    etBillPhone.setText(inputString);
                    // Moves the cursor back to the end after setText has replaced the content.
                    etBillPhone.setSelection(etBillPhone.getText().toString().length());
                }
            }
            // Recorded after any inserted space, so the next edit compares against the spaced
            // length.
            etLength = inputString.length();
            // Validation runs on the digits alone. Every valid number starts a new lookup;
            // anything else clears both flags at once, so no grid stays usable for a stale number.
            if (!TextUtils.isEmpty(inputString) && CommonUtils.isMobileNO(inputString.replace(" ", ""))) {
                phoneNumber = inputString.replace(" ", "");
                LogUtils.e(phoneNumber);
                getPhoneBelong(phoneNumber);
            } else {
                isGDYD = false;
                isDGYD = false;
                tvNumberBelong.setText("暂不支持非广东移动号码充值");
                tvNumberBelong.setTextColor(getResources().getColor(R.color.red));
                setListStatus();
            }
        }
    };
    /**
     * Text length after the previous edit; starts at 0.
     */
    private int etLength;
    /**
     * Whether each section still has packages: ischeck1 follows the data list (dongguang section)
     * and ischeck2 the rows list (guangdong section). Both false means the no-stock toast is
     * shown.
     */
    private boolean ischeck1=true,ischeck2=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_phone_bill_activity);
        ActivityManagers.addActivityToList(this);
        // Created before getPhonePkgList and initViews, because both may send requests: the
        // setText in initViews fires the watcher, which can call getPhoneBelong.
        mNetBusiness = new NetBusinessNew(mContext);
        setTitleText("流量话费自由充");
       showHeadRightImage(R.drawable.common_question_icon);
        getPhonePkgList();
        initViews();
        TongjiParams.umengHuafeiShowNum(mContext);
        // sv_recharge is only assigned in initViews, so this has to follow it.
        sv_recharge.setFillViewport(true);
    }

    private void initViews() {
        etBillPhone = (EditText) findViewById(R.id.etBillPhone);
        tvNumberBelong = (TextView) findViewById(R.id.tvNumberBelong);
        ivSelectNumber = (ImageView) findViewById(R.id.ivSelectNumber);
        gv_freedom_recharge = (NoScrollGridView) findViewById(R.id.gv_freedom_recharge);
        gv_favorable_recharge = (NoScrollGridView) findViewById(R.id.gv_favorable_recharge);
        sv_recharge = (ScrollView) findViewById(R.id.sv_recharge);
        guangdongLL = (LinearLayout) findViewById(R.id.guangdongLL);
        dongguangLL = (LinearLayout) findViewById(R.id.dongguangLL);
        guangdongTV = (TextView) findViewById(R.id.guangdongTV);
        dongguangTV = (TextView) findViewById(R.id.dongguangTV);


        ivSelectNumber.setOnClickListener(this);
        gv_freedom_recharge.setOnItemClickListener(this);
        gv_favorable_recharge.setOnItemClickListener(this);
        etBillPhone.addTextChangedListener(tw);
        adapter = new PhonePkgAdapter(mContext, freeList);
        adapterFavorable = new PhonePkgAdapter(mContext, favorableList);
        gv_freedom_recharge.setAdapter(adapter);
        gv_favorable_recharge.setAdapter(adapterFavorable);
        // The prefill comes last because setText fires the watcher, which writes tvNumberBelong
        // and notifies both adapters, so they must already be in place. A valid saved number thus
        // starts its ownership lookup at once.
        String uName = SharePreUtil.getInstance().getUserName();
        if (CommonUtils.isMobileNO(uName)) {
            isFirstTime = true;
            etBillPhone.setText(CommonUtils.addSplitPhone(uName));
            etBillPhone.setSelection(etBillPhone.getText().toString().length());
        } else {
            isFirstTime = false;
            etBillPhone.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSelectNumber:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 1001 is matched in onActivityResult.
                startActivityForResult(intent, 1001);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // No data means the picker returned nothing, so the field is left as it was.
            if (data == null) {
                return;
            }
            // 得到Uri，它指向选中的某条联系人的信息。
            Uri result = data.getData();
            Cursor cursor = getContentResolver().query(result, null, null,
                    null, null);

            // 将光标移至开头 ，这个很重要，不小心很容易引起越界。
            cursor.moveToFirst();
            String phoneNo = getContactPhone(cursor);
            cursor.close();
            // Normalizes the picked number. "+86 138-0000-0000" loses "+86", leaving a leading
            // space that the later replaces remove along with the dashes, so 11 digits remain. A
            // number starting with "+" or "0" loses just that first character.
            if (phoneNo.startsWith("+86")){
                phoneNo = phoneNo.substring(3);
            }
            if (phoneNo.startsWith("+")||phoneNo.startsWith("0")){
                phoneNo = phoneNo.substring(1);
            }
            phoneNo = phoneNo.replace(" ","");
            phoneNo = phoneNo.replace("-", "");
            Log.e("1", "number = " + phoneNo);
            // setText fires the watcher, which validates the number and starts the lookup. An
            // empty result, when the contact has no matching entry, leads to the red notice
            // instead.
            etBillPhone.setText(CommonUtils.addSplitPhone(phoneNo));
            etBillPhone.setSelection(etBillPhone.getText().toString().length());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Packages from the free grid are checked against isGDYD and those from the favorable grid
        // against isDGYD, with the region name passed for the refusal text. A package whose
        // restrictedshare is zero or less gets the out-of-stock dialog instead.
        PhonePackage pkg = null;
        boolean status = false;
        if (parent.getId()==R.id.gv_freedom_recharge) {
            status=true;
          pkg =  (PhonePackage) adapter.getItem(position);
        } else if(parent.getId()==R.id.gv_favorable_recharge){
        	pkg =  (PhonePackage) adapterFavorable.getItem(position);
        }
        if (pkg.getRestrictedshare() > 0 ) {
        	if (status) {
				judgeNumberBelong(isGDYD,pkg,"广东");
			}else{
				judgeNumberBelong(isDGYD, pkg, "东莞");
			}
        } else {
            showReadmingDialog(getString(R.string.remind_not_surplus));
        }

    }

    //判断余量和是否是广东号码
    private void judgeNumberBelong(Boolean isDgydOrGdyd,PhonePackage pkg,String str){
    	// Reached from onItemClick only with restrictedshare above zero, so the condition reduces
    	// to the region flag. True starts payment with the package and phoneNumber; false shows
    	// remind_not_recharge with str filled in.
    	View view = LayoutInflater.from(this).inflate(R.layout.item_phone_package, null);
        TextView tvSurplusNum=(TextView) view.findViewById(R.id.tv_surplus_num);
        if (isDgydOrGdyd&&pkg.getRestrictedshare()!=0||isDgydOrGdyd&&tvSurplusNum.getVisibility()==View.GONE) {
            Intent intent = new Intent(mContext, NetPhoneBillPayActivity.class);
            intent.putExtra("arg1", pkg);
            intent.putExtra("arg2", phoneNumber);
            startActivity(intent);
        } else {
            showReadmingDialog(String.format(getResources().getString(R.string.remind_not_recharge), str));
        }
    }
    
    private void showReadmingDialog(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_not_recharge, null);
        Button btn_remind_not_recharge = (Button) view.findViewById(R.id.btn_remind_not_recharge);
        TextView tv_remind_not_recharge = (TextView) view.findViewById(R.id.tv_remind_not_recharge);
        tv_remind_not_recharge.setText(content);
        // Back can cancel it but touching outside cannot; the button in the custom layout also
        // closes it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setCancelable(true).show();
        dialog.setCanceledOnTouchOutside(false);
        btn_remind_not_recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 请求数据成功
     *
     * @param tag
     * @param data
     */

    @Override
    protected void reqeustSuccess(int tag, SimpleJsonData data) {

        switch (tag) {
            // Package lists: data fills the favorable grid (an empty array hides the dongguang
            // section) and rows fills the free grid (hiding the guangdong section).
            case 100119:
                 addData(data.getData(),favorableList,true);
                addData(data.getRows(),freeList,false);
                break;
            // Ownership answer: "1" enables only the free grid, "2" enables both grids, and
            // anything else enables neither and shows the red notice. setListStatus then refreshes
            // clickability.
            case 100120: {
                String bel = data.getData();
                if ("1".equals(bel)) {//广东移动
                    isGDYD = true;
                    isDGYD = false;
                    tvNumberBelong.setText("广东移动");
                    tvNumberBelong.setTextColor(getResources().getColor(R.color.dark_999999));
                } else if ("2".equals(bel)) {
                	isDGYD = true;//东莞移动
                	isGDYD=true;
                	tvNumberBelong.setText("东莞移动");
                    tvNumberBelong.setTextColor(getResources().getColor(R.color.dark_999999));
                } else {
                	isDGYD = false;//东莞移动
                    isGDYD = false;//其他号码
                    tvNumberBelong.setText("暂不支持非广东移动号码充值");
                    tvNumberBelong.setTextColor(getResources().getColor(R.color.red));
                    
                }

                setListStatus();

            }
            break;
        }
    }

    /** 添加数据  */
   private void addData(String pkgList, List<PhonePackage> Lists,boolean isDongguang){
	   // An empty string toasts no stock and changes nothing. A non-empty array refills the list
	   // in place, so the field keeps the same instance handed to its adapter, and clickability is
	   // then reapplied. An empty array hides the matching section and clears its flag, toasting
	   // only once both sections are empty.
	   if (!TextUtils.isEmpty(pkgList)) {
           List<PhonePackage> moreList = new ArrayList<>(JSONArray.parseArray(pkgList, PhonePackage.class));
           if (moreList.size() > 0) {
               Lists.clear();
               Lists.addAll(moreList);
               setListStatus();
           } else {
        	   if (isDongguang) {
				dongguangLL.setVisibility(View.GONE);
				dongguangTV.setVisibility(View.GONE);
				ischeck1=false;
			} else {
				guangdongLL.setVisibility(View.GONE);
				guangdongTV.setVisibility(View.GONE);
				ischeck2=false;
			}
        	   if (ischeck1==false&&ischeck2==false) {
        		   ToastUtil.showToast("当前话费库存不足,暂不提供话费充值服务");
			}
           }
       } else {
           ToastUtil.showToast("当前话费库存不足,暂不提供话费充值服务");
       }
   }
    /**
     * 设置列表选中状态
     */

    private void setListStatus() {
        // Only free-grid packages carry the clickable flag, taken from isGDYD; both adapters are
        // notified so both grids redraw.
        for (PhonePackage pkg : freeList) {
            pkg.setCanClick(isGDYD);
        }
        adapter.notifyDataSetChanged();
        adapterFavorable.notifyDataSetChanged();

    }

    /**
     * 获取流量包Lis
     */

    private void getPhonePkgList() {
        // Without a network the reload view is shown, and reloadData retries this call later.
        if (!hasNetBeforeCall()) {
            showReloadView(R.drawable.exception_no_net_page);
            return;
        }
        // Locks the free grid until a fresh ownership answer arrives.
        isGDYD = false;
        showLoading("加载中...");
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        // Sent with no parameters and answered under tag 100119 in reqeustSuccess.
        mNetBusiness.getPhonePkgList(100119, arrayList, baseHandler);
    }

    /**
     * 获取手机号码归属地
     */

    private void getPhoneBelong(String phone) {
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(getResources().getString(R.string.has_no_net));
            return;
        }
        if (!isFirstTime) {
            showLoading("加载中...");
        }
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("mobile", phone));
        // Answered under tag 100120; a failure clears both flags in reqeustFailure.
        mNetBusiness.getPhoneBelong(100120, list, baseHandler);
    }

    @Override
    protected void reqeustFailure(int tag, SimpleJsonData data) {
        // A failed lookup is treated like an unsupported number: both grids are locked and the red
        // notice shows.
        if (tag == 100120) {
            isGDYD = false;
            isDGYD = false;
            tvNumberBelong.setText("暂不支持非广东移动号码充值");
            tvNumberBelong.setTextColor(getResources().getColor(R.color.red));
            setListStatus();
        }

    }

    @Override
    public void clickHeadRightImage() {
        super.clickHeadRightImage();
        // Opens the common-questions page inside the app's web view under the given title.
        Intent helperIntent=new Intent(mContext,PublicWebViewActivity.class);
        helperIntent.putExtra("title", "常见疑问");
        helperIntent.putExtra("url", "http://mall.example:8080/template/emptyhtml?ocode=CZHF");
        startActivity(helperIntent);
    }

    @Override
    public void reloadData() {
        // Retries the package-list request only when a network is available.
        if (!hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
        } else {
            getPhonePkgList();
        }
    }

    /**
     * Reads HAS_PHONE_NUMBER from the picked contact row. When it is positive, it queries that
     * contact's phone rows and keeps the number of the last row whose TYPE is 2, so "" comes back
     * when there is no such row.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        String phoneNumber = "";
        int phoneNum = cursor.getInt(phoneColumn);
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor
                    .getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + contactId, null, null);
            // moveToFirst is false for an empty result, which skips the loop and keeps the empty
            // string.
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    String number = phone.getString(index);

                    if (phone_type == 2) {
                        phoneNumber = number;
                    }
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return phoneNumber;

    }

}
