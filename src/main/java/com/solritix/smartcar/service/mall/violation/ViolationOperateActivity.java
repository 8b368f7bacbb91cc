/*
 * Lets the user pick a city, enter a plate, engine number and frame number, and query that car's
 * traffic violations over HTTP. The city is chosen through SelectCityActivity; onActivityResult
 * stores the returned SupportCityVo, clears the inputs and sets their hints from the city's rules.
 * onClick checks the inputs against those rules, then queryViolation sends a GET request with the
 * stored token. One shared callback picks a branch by request code: the violation branch opens
 * ViolationListActivity with the records or shows a toast for the error, and the count branch
 * shows how many queries are left. The token is read in onCreate and again in onRestart, so
 * logging in on another screen takes effect when the user comes back.
 */
package com.solritix.smartcar.service.mall.violation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.InputValidator;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.violation.SupportCityVo;
import com.solritix.smartcar.vo.violation.count.CountRestVo;
import com.solritix.smartcar.vo.violation.result.ViolationResultVo;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ViolationOperateActivity extends BaseActivity implements View.OnClickListener {

    private TextView cityView;
    private EditText plateEdit;
    private EditText engineEdit;
    private EditText carriageEdit;
    private TextView operateButton;

    /**
     * Set only in onActivityResult, together with the city label, so it stays null until a city
     * has been picked.
     */
    private SupportCityVo cityVo;

    /**
     * An empty value is treated as not logged in, which makes both query methods show a login
     * dialog instead of sending a request.
     */
    private String token;

    /**
     * Passed to HttpManager with each request and handed back to onSucceed, where they decide
     * which parser runs on the reply.
     */
    private static final int QUERY_VIOLATION = 0;
    private static final int QUERY_COUNT = 1;
    private HttpCallback<String> callback = new HttpCallback<String>() {

        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String result = response.f();
            Gson gson = new Gson();

            switch ( requestCode) {

                case QUERY_VIOLATION:

                    try {
                        JSONObject jsonObject = new JSONObject( result);
                        // Before full parsing, the "data" field is compared with five fixed codes,
                        // each mapped to its own toast; if the body has no "data" key, getString
                        // throws and the outer catch shows the server-error toast.
                        if ( "203602".equals( jsonObject.getString("data"))) {
                            ToastUtils.showShort( "车辆信息不存在");
                        } else if ( "203603".equals( jsonObject.getString("data"))) {
                            ToastUtils.showShort( "网络错误请重试");
                        } else if ( "203604".equals( jsonObject.getString("data"))) {
                            ToastUtils.showShort( "传递参数的格式不正确");
                        } else if ( "203605".equals( jsonObject.getString("data"))) {
                            ToastUtils.showShort( "没找到此城市代码或该城市正在维护");
                        } else if ( "203606".equals( jsonObject.getString("data"))) {
                            ToastUtils.showShort( "车辆信息错误,请确认输入的信息正确");
                        } else {
                            try {
                                // The body is parsed into ViolationResultVo only when none of the
                                // codes match; a JsonSyntaxException goes to the inner catch,
                                // which has its own message.
                                ViolationResultVo resultVo = gson.fromJson( result, ViolationResultVo.class);
                                // Status "0" means success; the records are passed on only when
                                // the list is non-empty, an empty list gives the no-violations
                                // toast, and null data shows nothing at all.
                                if ( "0".equals( resultVo.getStatus())) {
                                    //成功获取
                                    if ( resultVo.getData() != null) {
                                        //车辆有查询记录
                                        if ( resultVo.getData().getLists() != null && resultVo.getData().getLists().size() > 0) {
                                            //显示列表
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable( "classvo", ( Serializable) resultVo.getData().getLists());
                                            navigateToWithBundle( ViolationListActivity.class, bundle);
                                        } else {
                                            ToastUtils.showShort( "暂无违章信息");
                                        }
                                    }
                                } else {
                                    // Status "101" is handled as an expired session and sends the
                                    // user to LoginActivity; any other status is shown with its
                                    // code appended to the failure message.
                                    if ( "101".equals( resultVo.getStatus())) {
                                        //重新登录
                                        ToastUtils.showShort( R.string.outofdate_relogin);
                                        navigateTo( LoginActivity.class);
                                    } else {
                                        ToastUtils.showShort( "获取违章信息失败," + resultVo.getStatus());
                                    }
                                }
                            } catch ( JsonSyntaxException e){
                                e.printStackTrace();
                                ToastUtils.showLong( "服务器错误,获取违章信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                            }
                        }
                    } catch ( JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showLong( "服务器错误,接口调用失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case QUERY_COUNT:

                    try{
                        // The count reply is shown only for status "0" with a non-empty surplus,
                        // "101" again leads to login, other statuses stay silent, and parse errors
                        // are only logged.
                        CountRestVo countRestVo  = gson.fromJson( result, CountRestVo.class);
                        if ( "0".equals( countRestVo.getStatus())) {
                            if ( countRestVo.getData() != null && StringUtils.isNotEmpty( countRestVo.getData().getSurplus())) {
                                ToastUtils.showShort( "您今天还可以查询: " + countRestVo.getData().getSurplus() + " 次");
                            }
                        } else {
                            if ( "101".equals( countRestVo.getStatus())) {
                                ToastUtils.showShort( R.string.outofdate_relogin);
                                navigateTo( LoginActivity.class);
                            }
                        }
                    } catch ( JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {

        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_violation_operate);
        // Mode 0 is MODE_PRIVATE; the default "" makes a missing token read as empty.
        token = getSharedPreferences( "Locations", 0).getString( "App-Token", "");
        setupContent();
    }

    private void setupContent() {
        showBackButton();
        setTitle( R.string.violation_operate);
        initButtons();
        initInputs();
    }

    private void initButtons() {
        operateButton = ( TextView) findViewById( R.id.tv_violation_operate);
        operateButton.setOnClickListener( this);
        cityView = ( TextView) findViewById( R.id.tv_violation_operate_city);
        cityView.setOnClickListener( this);
    }

    private void initInputs() {
        plateEdit = ( EditText) findViewById( R.id.edt_violation_operate_plate);
        plateEdit.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View v, boolean hasFocus) {
                if ( !hasFocus) {
                    // The return value is discarded here; the check that actually blocks the query
                    // is the one in onClick.
                    InputValidator.isValidPlate( plateEdit.getText().toString().trim());
                }
            }
        });
        engineEdit = ( EditText) findViewById( R.id.edt_violation_operate_engine);
        carriageEdit = ( EditText) findViewById( R.id.edt_violation_operate_carriage);
    }

    private void queryViolation() {
        // The city code comes from the selected city and the plate is sent as hphm; the engine and
        // frame numbers are added only when they are non-empty, so optional fields are left out of
        // the query.
        l httpRequest = q.a( "http://app.service.example/appserver/user/getWeiZhang", v.GET);
        httpRequest.c( "city", cityVo.getCity_code());
        httpRequest.c( "hphm", plateEdit.getText().toString().trim());
        if ( StringUtils.isNotEmpty( engineEdit.getText().toString().trim())) {
            httpRequest.c( "engineno", engineEdit.getText().toString().trim());
        }
        if ( StringUtils.isNotEmpty( carriageEdit.getText().toString().trim())) {
            httpRequest.c( "classno", carriageEdit.getText().toString().trim());
        }
        // The request is sent only when a token exists; otherwise a dialog offers the way to
        // LoginActivity.
        if ( StringUtils.isNotEmpty( token)) {
            httpRequest.a( "App-Token", token);
            // QUERY_VIOLATION routes the reply into the violation branch of the shared callback.
            HttpManager.getInstance().request( ViolationOperateActivity.this, QUERY_VIOLATION, httpRequest, callback, false, true);
        } else {
            //重新登录
            DialogUtils.showDialog( ViolationOperateActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which) {
                    navigateTo( LoginActivity.class);
                }
            });
        }
    }

    /**
     * Same token handling as queryViolation but without query parameters; the reply is handled by
     * the QUERY_COUNT branch.
     */
    private void queryCountRest() {
        l httpRequest = q.a( "http://app.service.example/appserver/user/getCountRest", v.GET);
        if ( StringUtils.isNotEmpty( token)) {
            httpRequest.a( "App-Token", token);
            HttpManager.getInstance().request( ViolationOperateActivity.this, QUERY_COUNT, httpRequest, callback, false, true);
        } else {
            //重新登录
            DialogUtils.showDialog( ViolationOperateActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which) {
                    navigateTo( LoginActivity.class);
                }
            });
        }
    }

    @Override
    public void onClick( View v) {
        switch ( v.getId()) {
            case R.id.tv_violation_operate:
                // An empty city label means no city has been chosen yet, so this check has to come
                // before anything reads cityVo.
                if ( StringUtils.isEmpty( cityView.getText().toString().trim())) {
                    ToastUtils.showShort( "请先选择城市");
                    return;
                }

                boolean result = InputValidator.isValidPlate( plateEdit.getText().toString().trim());
                if ( result) {
                    // A flag of "1" marks the field as required for the chosen city; for example,
                    // engine "1" with an empty engine field stops here with a toast, while engine
                    // "0" lets an empty field through and queryViolation leaves that parameter
                    // out.
                    if ( "1".equals( cityVo.getEngine()) && StringUtils.isEmpty( engineEdit.getText().toString().trim())) {
                        ToastUtils.showShort( "请输入发动机号");
                        return;
                    }
                    if ( "1".equals( cityVo.getClassa()) && StringUtils.isEmpty( carriageEdit.getText().toString().trim())) {
                        ToastUtils.showShort( "请输入车架号");
                        return;
                    }
                    queryViolation();
                }
                break;
            case R.id.tv_violation_operate_city:
                // The chosen city comes back through onActivityResult.
                navigateForResult( SelectCityActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is accepted whatever the requestCode; the inputs are cleared because the
        // required fields differ from city to city.
        if ( resultCode == RESULT_OK) {
            plateEdit.setText( "");
            engineEdit.setText( "");
            carriageEdit.setText( "");
            cityVo = ( SupportCityVo) data.getSerializableExtra( "classvo");
            cityView.setText( cityVo.getCity_name());
            // For example, engine "1" with engineno "6" gives a hint asking for the last 6 digits,
            // while engineno "0" asks for the full number; values other than "0" or "1" leave the
            // earlier hint in place.
            if ( "0".equals( cityVo.getEngine())) { //填写规则     engine=1必填，engine=0选填
                engineEdit.setHint( "选填");
            } else if ( "1".equals( cityVo.getEngine())) {
                if ( "0".equals( cityVo.getEngineno())) { //engineno=0时输入发动机型号全部，engineno>0输入发动机号后几位
                    engineEdit.setHint( "必填,请填写完整发动机号");
                } else {
                    engineEdit.setHint( "必填,请填写发动机号后 " + cityVo.getEngineno() + " 位");
                }
            }
            // The frame number hint follows the same rule, using classa for whether it is required
            // and classno for how many trailing characters to enter.
            if ( "0".equals( cityVo.getClassa())) { //classa=1必填，classa=0选填
                carriageEdit.setHint( "选填");
            } else if ( "1".equals( cityVo.getClassa())) {
                if ( "0".equals( cityVo.getClassno())) { // classno=0必须输入车架号码全部，classno>0输入车架号后几位
                    carriageEdit.setHint( "必填,请填写完整车架号");
                } else {
                    carriageEdit.setHint( "必填,请填写车架号后 " + cityVo.getClassno() + " 位");
                }
            }
        }
        super.onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        // Reloaded when the user comes back, for example from LoginActivity, so the next query
        // uses the fresh token.
        token = getSharedPreferences( "Locations", 0).getString( "App-Token", "");
        super.onRestart();
    }
}
