/*
 * Provides a live game search. Every edit of the search field sends the trimmed text as game_name
 * to the game index endpoint through ServerDataManager, and a successful response replaces the
 * result list with a new GameSearchAdapter. Tapping a result opens GameDetailActivity with that
 * item's id under "resid", hides the keyboard and closes this screen. The clear icon is visible
 * only while the field has text, and the cancel button hides the keyboard and closes the screen.
 */
package app.vsg3.com.hsgame.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.adapter.GameSearchAdapter;
import app.vsg3.com.velverix.bean.RspGameSearchBean;
import app.velverix.callback.Callbacks;
import app.com.hsgame.network.ServerDataManager;
import app.vsg3.com.velverix.util.JsonParser;
import app.vsg3.com.velverix.homeModule.myView.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabSearchActivity extends Activity implements View.OnClickListener {

    private Context context;

    private ImageView clearButton;
    private EditText searchInput;
    private TextView cancelButton;
    private ListViewForScrollView resultList;

    private static final String TAG = TabSearchActivity.class.getSimpleName();
    private List<RspGameSearchBean.GameSearchBean.SearchResult> results;

    private GameSearchAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_game_search);
        context = this;
        setTranslucentStatus();
        initViews();
        setListeners();
    }

    /**
     * A null content leaves the field alone. Any other value goes through setText, which fires the
     * TextWatcher and so starts a search.
     */
    private void setSearchText(String content) {
        if (content != null) {
            searchInput.setText(content);
            if (!content.equals("")) {
            }
        }
    }
//初始化
    private void initViews() {
        clearButton = findViewById(R.id.map_address_Search_edit_delete);
        searchInput = findViewById(R.id.map_address_Search_edit);
        cancelButton = findViewById(R.id.map_address_Search_cancle);
        resultList = findViewById(R.id.map_address_search_result_listview);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Items come straight from the adapter, so the cast relies on GameSearchAdapter
                // returning SearchResult objects.
                RspGameSearchBean.GameSearchBean.SearchResult item = (RspGameSearchBean.GameSearchBean.SearchResult) parent.getItemAtPosition(pos);
                String resid = item.getId();
                startActivity(new Intent(context, GameDetailActivity.class).putExtra("resid",resid));
                hideKeyboard();
                finish();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the raw length, so a field holding only spaces still shows
                // the clear icon while the trimmed keyword sent is empty.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // A search is sent on every edit, including when the field becomes empty.
                searchGames(searchInput.getText().toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_address_Search_cancle:
                hideKeyboard();
                finish();
                break;
            case R.id.map_address_Search_edit_delete:
                // Clearing fires the TextWatcher, which hides the clear icon and sends a search
                // with an empty keyword.
                searchInput.setText("");
                searchInput.setHint("输入搜索内容");
                break;
            default:
                break;
        }
    }

    private void searchGames(String keyword) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("game_name", keyword);
        logIfDebug("======================reqData");
        ServerDataManager.getInstance().getData("http://www.gamesite.example/index.php/app/game/index/", paramsMap, new Callbacks.StringCallback() {
            @Override public void onResponse(String response) {
                logIfDebug("reqData:response=" + response);
                // "".equals(null) is false, so a null response passes the first test and is caught
                // by the second.
                if (!"".equals(response) && null != response) {
                    RspGameSearchBean searchBean = JsonParser.fromJson(response, RspGameSearchBean.class);
                    if (RspGameSearchBean.check(searchBean) > 0) {

                        // If the list is null, the previous adapter stays in place and the old
                        // results remain on screen.
                        results = searchBean.getData().getList();
                        if (results != null) {
                            showResults(results);
                        }
                    }

                } else {
                    logIfDebug("数据加载失败");
                }

            }
        });
    }

    private void showResults(List<RspGameSearchBean.GameSearchBean.SearchResult> results) {
        // A fresh adapter is built for every response rather than updating the old one in place.
        adapter = new GameSearchAdapter(context, results);
        resultList.setAdapter(adapter);
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hiding the keyboard here also covers exits, such as the back key, that bypass the cancel
        // handler.
        hideKeyboard();
    }

    private void logIfDebug(String msg) {
        if (VelveRixApplication.DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
