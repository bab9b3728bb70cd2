/*
 * Runs the report form: the user enters a title, content, link, label and phone, picks a province,
 * city and type from spinners filled by the server, and attaches up to five images. onCreate binds
 * the views, sends three list requests through requestData, and wires the listeners. onAsyncData
 * matches each answer's URL to its list, refills that list in place and notifies the adapter.
 * Picking a province requests that province's cities. Submit checks the fields, packs them as
 * Base64-encoded JSON in one string part with each image as a file part, and on a 200 answer adds
 * an entry to a cached history file before closing.
 */
package com.lorsanex.refute.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.model.NewsContentSection;
import com.lorsanex.common.network.GlideApp;
import com.lorsanex.common.network.IMarkedListener;
import com.lorsanex.common.network.MarkedMultiPartRequest;
import com.lorsanex.common.network.MultiPartStack;
import com.lorsanex.common.utils.ErrorUtil;
import com.lorsanex.common.utils.FileUtil;
import com.lorsanex.common.utils.StringUtil;
import com.lorsanex.common.utils.TimeUtil;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.R;
import com.lorsanex.refute.utils.AESHelper;
import com.lorsanex.refute.utils.AESUtil2;
import com.lorsanex.refute.utils.Base64Util;
import com.lorsanex.refute.view.spinner.MaterialSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSubmitActivity extends BaseActivity implements View.OnClickListener, IMarkedListener<JSONObject>, Response.ErrorListener {

    /**
     * Serves as the tag for the list requests and as the request type of the submit;
     * onResponse(Object, Map) acts only on results whose tag parses to this value.
     */
    private static final int REQUEST_SEND = 0;
    private LayoutInflater mInflater;
    private EditText title;
    private EditText content;
    private EditText link;
    private EditText label;
    private EditText phone;
    private TextView submit;
    private LinearLayout newsContentHeadBackLayout;
    private MaterialSpinner province;
    private MaterialSpinner city;
    private MaterialSpinner type;
    private LinearLayout mGallery;
    /**
     * The adapters hold these same list objects, so onAsyncData clears and refills them rather
     * than assigning new lists.
     */
    private List<Content> provinces = new ArrayList<>();
    private List<Content> citys = new ArrayList<>();
    private List<TypeContent> types = new ArrayList<>();
    private SpinnerAdapter provinceAdapter;
    private SpinnerAdapter cityAdapter;
    private TypeSpinnerAdapter typeAdapter;

    /**
     * The indices stay -1 until a list loads, and each successful load resets its index to 0.
     * setRequest reads the entries at these indices, so it refuses a submit while any is -1.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int typeIndex = -1;
    /**
     * Starting at 0 means the first back press is always more than 2000 ms after it, so it only
     * shows the toast.
     */
    private long mExitTime = 0;
    /**
     * Holds paths in the order they were added, newest last; the gallery shows them in reverse,
     * followed by the add tile.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private AESHelper m_aesHelper=new AESHelper();
    private RequestQueue reportRequestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_submit);

        TextView tvTitle = (TextView) findViewById(R.id.head_title);
        tvTitle.setText("我要举报");


        // initView must run first, because initData and initListener use the views, inflater and
        // adapters it sets up.
        initView();
        initData();
        initListener();
    }

    /**
     * The adapters start over empty lists and show entries only once onAsyncData fills them.
     */
    private void initView() {
        mInflater = LayoutInflater.from(this);
        newsContentHeadBackLayout = (LinearLayout) findViewById(R.id.news_content_head_back_layout);
        title = (EditText) findViewById(R.id.report_title);
        content = (EditText) findViewById(R.id.report_content);
        link = (EditText) findViewById(R.id.report_link);
        label = (EditText) findViewById(R.id.report_label);
        phone = (EditText) findViewById(R.id.report_phone);
        submit = (TextView) findViewById(R.id.report_submit);
        mGallery = (LinearLayout) findViewById(R.id.id_gallery);


        province = (MaterialSpinner) findViewById(R.id.choice_province);
        city = (MaterialSpinner) findViewById(R.id.choice_city);
        type = (MaterialSpinner) findViewById(R.id.choice_type);

        typeAdapter = new TypeSpinnerAdapter(this, types);
        type.setAdapter(typeAdapter);
        provinceAdapter = new SpinnerAdapter(this,provinces);
        province.setAdapter(provinceAdapter);
        cityAdapter = new SpinnerAdapter(this,citys);
        city.setAdapter(cityAdapter);
    }

    private void initData() {

        initGallery();


        // Each answer reaches onAsyncData, which uses the exact URL to decide whether it is the
        // province list (level 2), a city list (level 3) or the type list.
        requestData(REQUEST_SEND, AppApplication.HOST_NAME+"/m/rumour/area/getArea.xh?level=2",null);
        // Fills the city list before the user picks a province. Later province picks replace it,
        // and a city answer for any province but the one now picked is dropped.
        requestData(REQUEST_SEND,AppApplication.HOST_NAME+"/m/rumour/area/getArea.xh?level=3&parentId=1561100000",null);
        requestData(REQUEST_SEND,AppApplication.HOST_NAME+"/m/rumour/getType.xh?tdsourcetag=s_pcqq_aiomsg",null);

    }

    private void initListener() {
        newsContentHeadBackLayout.setOnClickListener(this);
        submit.setOnClickListener(this);
        province.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // A new pick requests cities, but cityIndex keeps its old value until the new city
                // list arrives and resets it to 0.
                if(provinceIndex!=position){
                    provinceIndex = position;
                    // The parentId is the chosen province's code; onAsyncData checks the answer
                    // URL's ending against the currently picked code.
                    requestData(REQUEST_SEND,AppApplication.HOST_NAME+"/m/rumour/area/getArea.xh?level=3&parentId="+provinces.get(provinceIndex).getCode(),null);
                }
            }
        });
        city.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if(cityIndex!=position){
                    cityIndex = position;
                }
            }
        });
        type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                if (typeIndex != position) {
                    typeIndex = position;
                }
            }
        });
    }

    /**
     * Leaves the add tile as the gallery's only child; images are later inserted at index 0, so
     * the tile stays last.
     */
    private void initGallery() {
        mGallery.removeAllViews();
        View view = mInflater.inflate(R.layout.activity_index_gallery_item, mGallery, false);
        ImageView mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        mImg.setImageResource(R.drawable.button_report_add_file);
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child count includes the add tile, so fewer than 6 children means fewer than
                // 5 images; with 3 images there are 4 children and the chooser opens.
                if (mGallery.getChildCount() < 6){
                    jumpNextActivityForResult(IconChooseActivty.class, 1);
                }else
                    Toast.makeText(ReportSubmitActivity.this, "只可添加5张图片", Toast.LENGTH_SHORT).show();

            }
        });
        mGallery.addView(view);
    }

    /**
     * With paths [a, b], a goes in front and then b in front of it, while imagePaths gets a then b
     * at its end, which keeps the gallery as the reverse of imagePaths.
     */
    private void addGalleryItem(ArrayList<String> paths) {
        for (String path : paths) {
            insertImageView(path);
        }
        imagePaths.addAll(paths);
        // Six children means five images plus the tile, so the tile is hidden; INVISIBLE keeps its
        // space in the row.
        if (mGallery.getChildCount() >= 6)
            mGallery.getChildAt(mGallery.getChildCount() - 1).setVisibility(View.INVISIBLE);

    }

    /**
     * The view is the delete icon, and its parent is the item's root. With the gallery as [c, b,
     * a, tile] and imagePaths as [a, b, c], deleting b at index 1 removes position 3-1-1 = 1. Any
     * exception is only printed.
     */
    private void removeGalleryItem(View view) {
        try {
            // images are inserted at the front, so gallery order is the reverse of imagePaths
            int index = mGallery.indexOfChild((View) view.getParent());
            imagePaths.remove(imagePaths.size() - 1 - index);
            mGallery.removeView((View) view.getParent());
            // After a removal the last child is the add tile again, and it is shown because the
            // count is now below 6.
            mGallery.getChildAt(mGallery.getChildCount() - 1).setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Glide loads the image from the path and shows the add icon until the load finishes; the
     * delete icon is made visible and passes itself to removeGalleryItem.
     */
    private void insertImageView(final String path) {
        View view = mInflater.inflate(R.layout.activity_index_gallery_item, mGallery, false);
        ImageView mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        GlideApp.with(mContext).load(path).placeholder(R.drawable.button_report_add_file).into(mImg);
        ImageView mDel = (ImageView) view.findViewById(R.id.id_index_gallery_item_image_del);
        mDel.setVisibility(View.VISIBLE);
        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeGalleryItem(view);
            }
        });
        mGallery.addView(view, 0);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The queue is created only by a first submit, hence the null check.
        if (reportRequestQueue != null) reportRequestQueue.stop();
        super.onDestroy();
    }


    @Override
    protected void onAsyncData(String url, JSONObject data) {

        if (data == null) return;

        try {
            if(!"200".equals(data.getString("code")) ){
                ToastUtil.makeTextAndShow(data.getString("message"));
            }else{
                if((AppApplication.HOST_NAME+"/m/rumour/area/getArea.xh?level=2").equals(url)){
                    List<Content> beans = new Gson().fromJson(data.getString("content"), new TypeToken<List<Content>>() {
                    }.getType());
                    if ( beans.size() == 0)
                        return;
                    provinces.clear();
                    provinces.addAll(beans);
                    provinceAdapter.notifyDataSetChanged();

                    // The index is set here as well as in the spinner, so a later pick of position
                    // 0 does not match in the listener and sends no request.
                    province.setSelectedIndex(0);
                    provinceIndex = 0;
                }else if(url.indexOf(AppApplication.HOST_NAME+"/m/rumour/area/getArea.xh?level=3&parentId=")!=-1
                        && (provinceIndex < 0 || url.endsWith("=" + provinces.get(provinceIndex).getCode()))){
                    List<Content> beans = new Gson().fromJson(data.getString("content"), new TypeToken<List<Content>>() {
                    }.getType());
                    if ( beans.size() == 0)
                        return;
                    citys.clear();
                    citys.addAll(beans);
                    cityAdapter.notifyDataSetChanged();

                    // The city index is reset because the old position may not exist in the new
                    // list.
                    city.setSelectedIndex(0);
                    cityIndex=0;
                }else if((AppApplication.HOST_NAME+"/m/rumour/getType.xh?tdsourcetag=s_pcqq_aiomsg").equals(url)){
                    List<TypeContent> beans = new Gson().fromJson(data.getString("content"), new TypeToken<List<TypeContent>>() {
                    }.getType());
                    if ( beans.size() == 0)
                        return;
                    types.clear();
                    types.addAll(beans);
                    typeAdapter.notifyDataSetChanged();
                    type.setSelectedIndex(0);
                    typeIndex = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.report_submit:
                setRequest();
                break;
            case R.id.news_content_head_back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Consumes the back key. A press more than 2000 ms after the last recorded one shows a toast
     * and records the time; a press within 2000 ms closes the screen. Presses at t and t+1500
     * close it, but a press at t+2500 only shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出提交页面");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; the picker's result carries its paths under
        // "content".
        if (RESULT_OK == resultCode) {
            // 1:选择图片
            if (requestCode == 1) {
                ArrayList<String> paths = data.getStringArrayListExtra("content");
                if (paths.size() > 0) addGalleryItem(paths);
            }
        }
    }

    private void jumpNextActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        // Limits how many images the chooser may return: with 2 already held, max is 3.
        if (requestCode == 1)
            intent.putExtra("max", 5 - imagePaths.size());
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    private void setRequest() {
        // AES key placeholder
        byte[] raw = new byte[16];
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        String encrypted = AESUtil2.encode("aestest王小明",skeySpec);
        System.out.println("bp");
        String decrypted=AESUtil2.decode(encrypted,skeySpec);
        // Each check below stops at the first failure, shows its toast and sends nothing.
        String titleP = title.getText().toString();
        String contentP = content.getText().toString();
        String linkP = link.getText().toString();
        String labelP = label.getText().toString();
        String phoneP = phone.getText().toString();
        if (StringUtil.isEmpty(titleP)) {
            ToastUtil.makeTextAndShow("请填写标题");
            return;
        }
        // String.length counts UTF-16 units, so each Chinese character counts as one toward the
        // 25.
        if (titleP.length() > 25) {
            ToastUtil.makeTextAndShow("标题需在25字以内");
            return;
        }

        if(StringUtil.isEmpty(contentP)){
            ToastUtil.makeTextAndShow("请填写举报内容");
            return;
        }else if (contentP.length()<20||contentP.length()>1000){
            ToastUtil.makeTextAndShow("举报内容需大于20字且不超过1000字，请确认后再提交");
            return;
        }

        if(StringUtil.isEmpty(linkP)){
            ToastUtil.makeTextAndShow("请填写链接");
            return;
        }
        if(StringUtil.isEmpty(labelP)){
            ToastUtil.makeTextAndShow("请填写标签");
            return;
        }
        // Only the length is checked; the characters are not checked to be digits.
        if(StringUtil.isEmpty(phoneP)||phoneP.length()!=11){
            ToastUtil.makeTextAndShow("手机号需为11位，请确认后再提交");
            return;
        }
        // Runs after the text checks and keeps the list gets below from reading index -1.
        if (provinceIndex < 0 || cityIndex < 0 || typeIndex < 0) {
            ToastUtil.makeTextAndShow(R.string.data_error);
            return;
        }

        String requestUrl = AppApplication.HOST_NAME+"/m/rumour/transferReportDataAes.xh";

        MarkedMultiPartRequest request = new MarkedMultiPartRequest(com.android.volley.Request.Method.POST, requestUrl, this, this);

        if(imagePaths!=null&&imagePaths.size()>0){
            for (int i=0;i<imagePaths.size();i++){
                String imagePath = imagePaths.get(i);
                // Takes the text after the last '/'; a path with no '/' gives lastIndexOf -1 + 1 =
                // 0, so the whole path is used.
                String pictureName = imagePath.substring(imagePath.lastIndexOf("/")+1);
                request.addFileUpload(new File(imagePath), pictureName);
            }
        }
        // Gson turns this map into a JSON object, and Base64Util encodes it into the single
        // "reportDatas" string part.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("title", titleP);
        postParams.put("content", contentP);
        postParams.put("province", provinces.get(provinceIndex).getCode());
        postParams.put("provinceDesc", provinces.get(provinceIndex).getName());
        postParams.put("city", citys.get(cityIndex).getCode());
        postParams.put("cityDesc", citys.get(cityIndex).getName());
        postParams.put("type", types.get(typeIndex).getType());
        postParams.put("typeDesc", types.get(typeIndex).getTypeDesc());
        postParams.put("link", linkP);
        postParams.put("label", labelP);
        postParams.put("phone", phoneP);
        String encodedReport=Base64Util.encode64(new Gson().toJson(postParams));
        request.addStringUpload("reportDatas", encodedReport);
        request.addStringUpload("sourceId", "YOUR_SOURCE_ID");
        // Sets REQUEST_SEND as the request type, the value onResponse(Object, Map) looks for in
        // its tag before calling onSendResult.
        request.setRequestType(REQUEST_SEND);
        // One queue serves this screen's submits, built on the first with its stack constructed
        // from the name "multipartFiles", and stopped at destroy.
        MultiPartStack multiPartStack = new MultiPartStack("multipartFiles");
        if (reportRequestQueue == null) reportRequestQueue = Volley.newRequestQueue(mContext, multiPartStack);
        reportRequestQueue.add(request);
        // The progress dialog is dismissed in onSendResult, onResponse(JSONObject) or onErrorResponse.
        showProgress(getString(R.string.loading_notice));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        if(error != null)
            ToastUtil.makeTextAndShow(ErrorUtil.VolleyErrorToMessage(error));
    }

    @Override
    public void onResponse(Object tag, Map<String, Object> data) {
        if(data == null)
            return;

        if(Integer.valueOf(tag.toString()) == REQUEST_SEND){
            onSendResult(data);
        }

    }

    /**
     * The code is compared as text, so both the number 200 and the string "200" match. On success,
     * "content" holds the new document id, which is saved with the title and the current time
     * before the screen closes.
     */
    private void onSendResult(Map<String, Object> data) {
        dismissProgress();
        if ("200".equals(data.get("code").toString())) {
            ToastUtil.makeTextAndShow("内容已提交");
            String docId = data.get("content").toString();
            NewsContentSection newsContent = new NewsContentSection();
            newsContent.setDocID(docId);
            newsContent.setTitle(title.getText().toString());
            newsContent.setPubTime(TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
            saveContent(newsContent);
            finish();
        }else{
            ToastUtil.makeTextAndShow(data.get("message").toString());
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismisses the progress dialog shown by setRequest.
        dismissProgress();
        if(response != null)
            response.toString();
    }

    /**
     * Reads the JSON array from report_history in the app cache directory, which Android may
     * clear. A missing or empty file starts a new list. The new entry goes in front so the history
     * stays newest-first, and the whole file is then rewritten.
     */
    private void saveContent(NewsContentSection newsContent) {
        String cachePath = getCacheDir().getPath()+"/report_history";
        String oldReportHistory = FileUtil.readFromLocal(cachePath);
        List<NewsContentSection> contents;
        if(!StringUtil.isEmpty(oldReportHistory)){
            contents = new Gson().fromJson(oldReportHistory, new TypeToken<List<NewsContentSection>>() {
            }.getType());
        }else{
            contents = new ArrayList<>();
        }
        contents.add(0,newsContent);
        String newReportHistory = new Gson().toJson(contents);
        FileUtil.writeToLocal(cachePath,newReportHistory);

    }




}
