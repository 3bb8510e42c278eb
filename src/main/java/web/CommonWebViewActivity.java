package web;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.base.ui.BaseActivity;
import com.tools.base.R;

/**
 * The web page that the settings pages open by route, with the "title" and "html" (URL) extras:
 * a CommonWebViewFragment on its own screen.
 */
@Route(path = "/web/CommonWebViewPage")
public class CommonWebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sdk_web;
    }

    @Override
    protected void initView() {
        Bundle args = new Bundle();
        args.putString("key_tab_name", getIntent().getStringExtra("title"));
        args.putString("key_tab_url", getIntent().getStringExtra("html"));
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    protected void initData() {
    }
}
