/*
 * Shows a vertical list of single-choice options inside a FrameLayout. Each option is either a
 * text row or a row with an editable field whose typed text is written back into its option
 * object. setData installs the list and selects its first item. A tap on any row clears every
 * option's selected flag, marks the tapped one, rebinds all rows and reports the choice to an
 * optional callback. The view and its inner adapter share the data list and the selected object,
 * so getSelectedButtonObject returns the option picked by the last setData or tap.
 */
package com.garrelin.ultrasim.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrelin.ultrasim.R;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeRadioButtonView extends FrameLayout {
    public static final int TYPE_MULTI_TYPE_RADIO_BUTTON_PURE_TEXT = 0;
    public static final int TYPE_MULTI_TYPE_RADIO_BUTTON_WITH_EDITTEXT = 1;

    /**
     * Optional listener; taps still change the selection when it is null.
     */
    private IMultiTypeRadioButtonCallback callback;

    /**
     * Starts empty so the adapter reports zero items before setData; setData stores the caller's
     * list itself, so taps and typing change the caller's objects in place.
     */
    private List<MultiTypeRadioButtonObject> data = new ArrayList<>();
    private final Context context;

    /**
     * Stays null until setData receives a list.
     */
    private MultiTypeRadioButtonObject selectedButtonObject;

    public MultiTypeRadioButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Inflates the layout into this view itself, so the RecyclerView can be found right after.
        inflate(context, R.layout.layout_multitype_radio_button_view, this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter reads the view's data field on every call, so lists passed to setData later
        // are picked up without a new adapter.
        recyclerView.setAdapter(new MultiTypeRadioButtonAdapter());
    }

    public void setCallback(IMultiTypeRadioButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * The first item becomes the selected object and is shown checked. A null list keeps the
     * previous list and selection, and an empty list throws.
     */
    public void setData(List<MultiTypeRadioButtonObject> data) {
        if (data != null) {
            this.data = data;
            ((RecyclerView) findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
            selectedButtonObject = data.get(0);
            selectedButtonObject.setSelected(true);
        }
    }

    public MultiTypeRadioButtonObject getSelectedButtonObject() {
        return selectedButtonObject;
    }

    private class MultiTypeRadioButtonAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 gets the text row; every other type value, not only 1, gets the edit-text
            // row.
            if (viewType == TYPE_MULTI_TYPE_RADIO_BUTTON_PURE_TEXT) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_multitype_radio_button_pure_text, parent, false);
                return new PureTextViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_multitype_radio_button_with_edittext, parent, false);
                return new WithEditTextViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Non-recyclable holders are not put into RecyclerView's recycled pool for other
            // positions; the listeners set below capture this position and this object.
            holder.setIsRecyclable(false);

            MultiTypeRadioButtonObject buttonObject = data.get(position);
            if (getItemViewType(position) == TYPE_MULTI_TYPE_RADIO_BUTTON_PURE_TEXT) {
                PureTextViewHolder pureTextViewHolder = (PureTextViewHolder) holder;
                // The checked state comes only from the object's flag, so onRadioBtnClick must
                // update the flags and rebind for the check marks to move.
                pureTextViewHolder.radioBtn.setChecked(buttonObject.isSelected);
                pureTextViewHolder.txtTitle.setText(buttonObject.getTitle());
                pureTextViewHolder.txtContent.setText(buttonObject.getContent());

                // The title, the content and the button all select this row.
                pureTextViewHolder.txtTitle.setOnClickListener(view -> onRadioBtnClick(position));
                pureTextViewHolder.txtContent.setOnClickListener(view -> onRadioBtnClick(position));
                pureTextViewHolder.radioBtn.setOnClickListener(view -> onRadioBtnClick(position));
            } else {
                WithEditTextViewHolder withEditTextViewHolder = (WithEditTextViewHolder) holder;
                withEditTextViewHolder.radioBtn.setChecked(buttonObject.isSelected);
                withEditTextViewHolder.txtTitle.setText(buttonObject.getTitle());
                withEditTextViewHolder.edtContent.setText(buttonObject.getContent());
                withEditTextViewHolder.edtContent.setHint(buttonObject.getHint());
                withEditTextViewHolder.txtAnnotation.setText(buttonObject.getAnnotation());

                withEditTextViewHolder.txtTitle.setOnClickListener(view -> onRadioBtnClick(position));
                withEditTextViewHolder.radioBtn.setOnClickListener(view -> onRadioBtnClick(position));
                // Each edit is stored into the option object, so typed text is read back through
                // getContent; the watcher is added after setText, so the text set during this
                // first bind does not pass through it.
                withEditTextViewHolder.edtContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        buttonObject.setContent(editable.toString());
                    }
                });
            }
        }
        private void onRadioBtnClick(int position) {
            // Clearing every flag first leaves a single option selected. Example: with B selected,
            // a tap on C clears B and marks C, and the full rebind then unchecks B's button.
            for (MultiTypeRadioButtonObject object : data) {
                if (object.isSelected) object.setSelected(false);
            }

            data.get(position).setSelected(true);
            selectedButtonObject = data.get(position);
            // Rebinds every row, because the position of the previously checked row is not
            // tracked.
            notifyDataSetChanged();

            if (callback != null) {
                // Called after the flags and selectedButtonObject are updated, so the listener
                // sees the new selection.
                callback.onRadioButtonSelected(data.get(position));
            }
        }
        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The object's type picks the layout in onCreateViewHolder; an object whose setType is
            // never called keeps type 0 and gets the text row.
            return data.get(position).getType();
        }

        private class PureTextViewHolder extends RecyclerView.ViewHolder {
            private final RadioButton radioBtn;
            private final TextView txtTitle;
            private final TextView txtContent;

            public PureTextViewHolder(@NonNull View itemView) {
                super(itemView);
                radioBtn = itemView.findViewById(R.id.radioBtn);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtContent = itemView.findViewById(R.id.txtContent);
            }
        }

        private class WithEditTextViewHolder extends RecyclerView.ViewHolder {
            private final RadioButton radioBtn;
            private final TextView txtTitle;
            private final EditText edtContent;
            private final TextView txtAnnotation;

            public WithEditTextViewHolder(@NonNull View itemView) {
                super(itemView);
                radioBtn = itemView.findViewById(R.id.radioBtn);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                edtContent = itemView.findViewById(R.id.edtContent);
                txtAnnotation = itemView.findViewById(R.id.txtAnnotation);
            }
        }
    }

    /**
     * Receives the option the user just tapped; it is not called for the first item chosen by
     * setData.
     */
    public interface IMultiTypeRadioButtonCallback {
        void onRadioButtonSelected(MultiTypeRadioButtonObject buttonObject);
    }

    /**
     * Plain option model. Its selected flag alone decides each row's checked state, and the
     * edit-text row writes typed text into content.
     */
    public static class MultiTypeRadioButtonObject {
        private boolean isSelected;
        private int type;
        private String title;
        private String content;
        private String annotation;
        private String hint;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            // Null content comes back as an empty string, so rows show blank text instead of null.
            if (content == null) return "";
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnnotation() {
            return annotation;
        }

        public void setAnnotation(String annotation) {
            this.annotation = annotation;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }
}
