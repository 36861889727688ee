/*
 * Lets the user pick a city from a list that the model fetches, sorted by the first letter of each
 * city's pinyin and shown with a letter header above the first city of each letter. initialize
 * wires the model callback, builds the letter overlay and an empty adapter, hooks the letter bar
 * and list clicks, then sends the request; success replaces the list and builds a new adapter.
 * Each ListAdapter constructor rebuilds alphaIndexer and sections, which the letter bar listener
 * reads to jump to a letter and show it briefly in a floating overlay. Tapping a city returns its
 * name with result code 99 and closes the screen.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.AllCityResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.City;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.model.authentication.SelectCityModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.SelectCityActivity;
import com.garlatia.hbhforworkers.usermodule.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCityPresenter extends Presenter<SelectCityActivity, SelectCityModel> implements ModelCallBack, AdapterView.OnItemClickListener {
    private Handler handler;
    public List<City> allCity_lists;// 存放全部的城市列表
    private List<City> ShowCity_lists;// 存放要展示的城市列表
    private ListAdapter adapter;
    /**
     * Maps a section letter (uppercase, "#" or "&") to the list index of the first city with that
     * letter; rebuilt by each ListAdapter constructor.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Sized to the list length but filled only at indices where a new letter starts, so it is read
     * with an index taken from alphaIndexer.
     */
    private String[] sections;// 存放存在的汉语拼音首字母
    private OverlayThread overlayThread; // 隐藏首字母提示框
    private TextView overlay;
    private JSONArray chineseCities;
    /**
     * Orders by the first character of the pinyin only, and each pinyin must be non-null and
     * non-empty for substring to work; Collections.sort is stable, so cities sharing a first
     * letter keep the order they arrived in.
     */
    Comparator comparator = new Comparator<City>() {
        @Override
        public int compare(City cityOne, City cityTwo) {
            // 按拼音首字母从小到大排序
            String pOne = cityOne.getPinyi().substring(0, 1);
            String pTwo = cityTwo.getPinyi().substring(0, 1);
            // String.compareTo is case-sensitive, so for example "Z" sorts before "a".
            int c = pOne.compareTo(pTwo);
            if (c == 0) {
                return pOne.compareTo(pTwo);
            } else {
                return c;
            }
        }
    };

    @Override
    public void success(String API, Object result) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (API) {
            case "app.worker.auth.allcity":
                allCity_lists = ((AllCityResponseBean) result).getCityList();
                // Sorting must come before setViewData: the adapter adds headers and index entries
                // wherever the letter changes, so an unsorted list would repeat letters.
                Collections.sort(allCity_lists, comparator);
                setViewData();
                break;
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        ToastUtils.showShort(message);
    }

    @Override
    protected SelectCityModel createPresenter() {
        return new SelectCityModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initData();
        initEvent();
        showProgressViewDialog();
        model.getAllCity("app.worker.auth.allcity");
    }

    private void initData() {
        initOverlay();
        allCity_lists = new ArrayList<>();
        ShowCity_lists = new ArrayList<>();
        handler = new Handler();
        alphaIndexer = new HashMap<String, Integer>();
        overlayThread = new OverlayThread();
        // Installs an adapter over the still-empty list so the list view has one before the
        // response arrives.
        setViewData();
    }

    private void setViewData() {
        // Assigns the same list object, so both fields refer to one list; onItemClick relies on
        // this to read the tapped city from allCity_lists.
        ShowCity_lists = allCity_lists;
        setAdapter();
    }

    private void initEvent() {
        getView().letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        getView().personList.setOnItemClickListener(this);
    }

    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    public void initOverlay() {
        // The overlay gets its own non-focusable, non-touchable window, so touches on the letter
        // bar and list pass through it.
        overlay = (TextView) LayoutInflater.from(getView()).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        final WindowManager windowManager = (WindowManager) getView().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
        // The overlay window is removed when the screen's own window goes away.
        getView().getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener unregisters itself so it runs once, and removeViewImmediate takes
                // the overlay window down at once as the screen's window detaches, avoiding a
                // leaked-window error.
                v.removeOnAttachStateChangeListener(this);
                windowManager.removeViewImmediate(overlay);
            }
        });
    }

    /**
     * Builds cities from a JSON string resource, adding the suffix "市" to each name; if parsing
     * fails part way, the error is printed and the cities read so far are still sorted and
     * returned.
     */
    private ArrayList<City> getCityList() {
        ArrayList<City> mAllCityList = new ArrayList<>();
        try {
            String temp = getView().getResources().getString(R.string.citys);
            chineseCities = new JSONArray(temp);
            for (int i = 0; i < chineseCities.length(); i++) {
                JSONObject city = chineseCities.getJSONObject(i);
                String name = city.getString("name");
                String pinyin = city.getString("pinyin");
                mAllCityList.add(new City(name + "市", pinyin));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(mAllCityList, comparator);
        return mAllCityList;
    }

    private void setAdapter() {
        adapter = new ListAdapter(getView());
        getView().personList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(UserCode.SELECT_CITY_RESULT, allCity_lists.get(position).name);
        // The caller reads the chosen name under UserCode.SELECT_CITY_RESULT with result code 99.
        getView().setResult(99, intent);
        getView().finish();
    }

    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        final int VIEW_TYPE = 3;

        /**
         * Worked example: pinyin "anshan", "anyang", "beijing" give letters A, A, B, so
         * alphaIndexer becomes {A=0, B=2} and sections becomes [A, null, B]; index 0 always starts
         * a section because " " never equals a letter.
         */
        public ListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[ShowCity_lists.size()];
            for (int i = 0; i < ShowCity_lists.size(); i++) {
                // 当前首字母
                String currentStr = getAlpha(ShowCity_lists.get(i).getPinyi());
                // 上一个首字母，如果不存在为“ ”
                String previewStr = (i - 1) >= 0 ? getAlpha(ShowCity_lists.get(i - 1).getPinyi()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(ShowCity_lists.get(i).getPinyi());
                    // Only the first index of each run is stored; in a sorted list each letter
                    // forms one run.
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return ShowCity_lists.size();
        }

        @Override
        public Object getItem(int position) {
            return ShowCity_lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the holder is made once per inflated view and reused through its
            // tag.
            ViewHolder holder;
            // 获取数据
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(ShowCity_lists.get(position).getName());
            String currentStr = getAlpha(ShowCity_lists.get(position).getPinyi());
            String previewStr = (position - 1) >= 0 ? getAlpha(ShowCity_lists.get(position - 1).getPinyi()) : " ";
            // Uses the same rule as the constructor, so visible headers match the entries in
            // alphaIndexer.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no cities are ignored; s must use getAlpha's uppercase form to match a
            // key.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                getView().personList.setSelection(position);
                // sections[position] is non-null because position comes from alphaIndexer.
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Dropping the pending hide before posting a new one keeps the overlay visible
                // until 1.5 s after the last letter change.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "&" for "-", "#" for blank input or a first non-space character that is not a Latin
     * letter, else that letter in uppercase; for example " shanghai" gives "S" and "1st" gives
     * "#".
     */
    private String getAlpha(String str) {
        if (str.equals("-")) {
            return "&";
        }
        if (null == str) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }
}
