package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter for mixed rows. Each row is a plain model object; register(modelClass,
 * provider) names the ViewHolderProvider that builds and fills the rows of that class. The rows
 * are the headers, then the data, then the footers, and positions are adapter positions over all
 * three. clearData() empties the data only, so headers and footers stay. Every change redraws the
 * visible rows, so the positions the providers pass on stay current.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final LayoutInflater inflater;
    private final List<Class<?>> modelClasses = new ArrayList<>();
    private final List<ViewHolderProvider> providers = new ArrayList<>();
    private final List<Object> headers = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private final List<Object> footers = new ArrayList<>();
    private OnClickByViewIdListener onClickByViewIdListener;
    private OnLongClickByViewIdListener onLongClickByViewIdListener;

    /**
     * Handed to every provider; passes a tap on to the listener set on the adapter at that time.
     */
    private final OnClickByViewIdListener clickRelay = new OnClickByViewIdListener() {
        @Override
        public void clickByViewId(View view, Object model, int position) {
            if (onClickByViewIdListener != null) {
                onClickByViewIdListener.clickByViewId(view, model, position);
            }
        }
    };

    private final OnLongClickByViewIdListener longClickRelay = new OnLongClickByViewIdListener() {
        @Override
        public void longClickByViewId(View view, Object model, int position) {
            if (onLongClickByViewIdListener != null) {
                onLongClickByViewIdListener.longClickByViewId(view, model, position);
            }
        }
    };

    public RecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Rows whose model is of modelClass (or a subclass of it) are built by provider. Registering
     * a class again replaces its provider.
     */
    public void register(Class<?> modelClass, ViewHolderProvider provider) {
        int index = modelClasses.indexOf(modelClass);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            modelClasses.add(modelClass);
            providers.add(provider);
        }
    }

    public void setOnClickByViewIdListener(OnClickByViewIdListener listener) {
        this.onClickByViewIdListener = listener;
    }

    public void setOnLongClickByViewIdListener(OnLongClickByViewIdListener listener) {
        this.onLongClickByViewIdListener = listener;
    }

    /**
     * Appends one row to the data.
     */
    public void addData(Object model) {
        if (model == null) {
            return;
        }
        data.add(model);
        notifyDataSetChanged();
    }

    /**
     * Appends the rows to the data.
     */
    public void addData(List<?> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        data.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Removes the data row at this index of getData().
     */
    public void removeData(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        data.remove(index);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * The data rows, without headers and footers.
     */
    public List<Object> getData() {
        return data;
    }

    public void addHeader(Object header) {
        if (header == null) {
            return;
        }
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeHeader(Object header) {
        if (headers.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public List<Object> getHeaders() {
        return headers;
    }

    public void addFooter(Object footer) {
        if (footer == null) {
            return;
        }
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void removeFooter(Object footer) {
        if (footers.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    private Object getItem(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        position -= headers.size();
        if (position < data.size()) {
            return data.get(position);
        }
        return footers.get(position - data.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> modelClass = getItem(position).getClass();
        int index = modelClasses.indexOf(modelClass);
        if (index < 0) {
            for (int i = 0; i < modelClasses.size(); i++) {
                if (modelClasses.get(i).isAssignableFrom(modelClass)) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0) {
            throw new IllegalStateException("No ViewHolderProvider registered for " + modelClass.getName());
        }
        return index;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return providers.get(viewType).onCreateViewHolder(inflater, parent, clickRelay, longClickRelay);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        providers.get(getItemViewType(position)).onBindViewHolder(getItem(position), holder, position);
    }
}
