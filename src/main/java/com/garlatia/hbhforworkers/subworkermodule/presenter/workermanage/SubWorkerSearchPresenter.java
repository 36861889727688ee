/*
 * Runs a worker search and shows the results in the list that initWorkerList sets up. A search
 * starts from the keyboard's search action or the search button. Both read the box into the view's
 * key field and then call searchByKey, which is also what a pull to refresh calls. Results come
 * back through success or fail, which end the progress dialog. success turns the JSON reply into a
 * SubWorkerList for showWorkers. The clear button shows or hides as the box has text, and clicking
 * it empties the box.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.SubWorkerSearchModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerSearchActivity;

/**
 * Searches the foreman's workers by the name or phone typed on the search screen (the search key
 * or the search button), lists them, and opens a worker's detail on a tap.
 */
public class SubWorkerSearchPresenter extends SubWorkerListPresenter<SubWorkerSearchActivity, SubWorkerSearchModel>
        implements View.OnClickListener {

    @Override
    protected SubWorkerSearchModel createPresenter() {
        return new SubWorkerSearchModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // Hands the shared list setup the recycler, the refresh layout and the text it uses when
        // no worker is found.
        initWorkerList(getView().rvRecyclerView, getView().srlSwipeRefreshLayout, "没有找到相关工人");
        // Hidden at start because the box starts empty; the watcher below keeps its visibility in
        // step with the text.
        getView().ibCancel.setVisibility(View.GONE);
        getView().ibCancel.setOnClickListener(this);
        getView().tvSearch.setOnClickListener(this);
        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" shows the clear button, and deleting back to an empty box hides it
                // again.
                getView().ibCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        getView().etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; other actions return false so
                // the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Searches with the trimmed text of the search box; an empty box sends nothing.
     */
    public void search() {
        // The key is kept on the view so that a later refresh repeats this same search even if the
        // box has since been edited.
        getView().key = getView().etSearch.getText().toString().trim();
        searchByKey();
    }

    private void searchByKey() {
        // The spinner is stopped here, before any request, because success never stops it.
        getView().srlSwipeRefreshLayout.setRefreshing(false);
        // An empty key only shows a toast: no progress dialog opens and no request is sent.
        if (CheckUtil.isEmpty(getView().key)) {
            ToastUtils.showShort("请输入工人姓名或手机号");
            return;
        }
        // The dialog opened here is closed by success or fail.
        showProgressViewDialog();
        model.searchSubWorker(getView().key);
    }

    @Override
    public void onRefresh() {
        // A pull repeats the last stored key; if no search was made yet, the key is empty and only
        // the toast appears.
        searchByKey();
    }

    @Override
    public void success(String action, Object data) {
        // If the screen is already gone, the method returns before dismissing the dialog, so
        // nothing touches a missing view.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        // The dialog is closed for any action, but only the search action fills the list.
        if (SubWorkerSearchModel.SEARCH_SUB_WORKER.equals(action)) {
            // The model hands the reply over as a JSON string.
            SubWorkerList subWorkerList = GsonUtils.fromJson((String) data, SubWorkerList.class);
            showWorkers(subWorkerList);
        }
    }

    @Override
    public void fail(String err) {
        dismissProgressViewDialog();
        ToastUtils.showShort(err);
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id is dropped, so a quick double tap does not send two
        // searches.
        if (isDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_search:
                search();
                break;
            case R.id.ib_cancel:
                // Emptying the box also fires the watcher, which hides the button; the stored key
                // and the shown list stay as they were.
                getView().etSearch.setText("");
                getView().ibCancel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
