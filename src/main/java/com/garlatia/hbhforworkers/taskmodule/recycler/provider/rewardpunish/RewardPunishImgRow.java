/*
 * Fills a nested horizontal picture list for the reward and punishment detail cards. bind hides
 * the list for null or empty input. Otherwise it builds a fresh adapter, registers ImgProvider for
 * ImgModel and wraps each ImgBean in a non-deletable ImgModel. It turns the inner click into one
 * that carries the full picture list and the tapped index.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the horizontal picture row of a reward and punishment detail card. A tap on a picture is
 * passed on with the whole picture list and the tapped index, which is what the picture viewer
 * takes.
 */
final class RewardPunishImgRow {

    /**
     * Private so that the class is used only through its static method.
     */
    private RewardPunishImgRow() {
    }

    static void bind(Context context, RecyclerView recyclerView, final List<ImgBean> imgList,
                     final OnClickByViewIdListener listener) {
        if (imgList == null || imgList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // A new adapter and layout manager are made on every bind, so a reused holder never keeps
        // the pictures of the record it showed before.
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // ImgModel items are drawn by ImgProvider, which reports a tap with the single bean; the
        // wrapper below replaces that object with the list.
        adapter.register(ImgModel.class, new ImgProvider());
        adapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View view, Object object, int position) {
                if (listener != null) {
                    // The inner object, one ImgBean, is dropped and imgList and the position are
                    // sent instead; a tap on the third picture, for example, sends the list and
                    // index 2.
                    listener.clickByViewId(view, imgList, position);
                }
            }
        });
        List models = new ArrayList<>();
        for (ImgBean imgBean : imgList) {
            ImgModel imgModel = new ImgModel();
            imgModel.setImgBean(imgBean);
            // Delete marks are hidden, since these pictures are only shown here and offer no
            // removal.
            imgModel.setCanDelete(false);
            models.add(imgModel);
        }
        adapter.addData(models);
    }
}
