/*
 * Shows a floating text editor preloaded with text and reports the outcome through a callback held
 * in a static field. openEditor stores the callback and starts the screen. init fills the text box
 * and lets the callback add views to the container, and submit marks the session and finishes.
 * onDestroy runs its logic only when the screen is truly finishing: it reports a cancel if nothing
 * was submitted, then clears the callback.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * 浮动输入框：带着已输入的文字打开，发送时回调 onSubmit，未发送就关闭时回调 onCancel 带回已输入的文字.
 */
public class FloatEditorActivity extends BaseActivity {

    // 回调无法放进 Intent，只保存当前打开的这一个
    private static EditorCallback editorCallback;
    private EditText contentEt;
    private boolean isSubmitted = false;

    public static void openEditor(Context context, String text, EditorCallback callback) {
        // Overwrites any earlier callback, so only the most recent opener is notified.
        editorCallback = callback;
        Intent intent = new Intent(context, FloatEditorActivity.class);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_float_editor;
    }

    @Override
    protected void init() {
        contentEt = findViewById(R.id.et_float_editor);
        contentEt.setText(getIntent().getStringExtra("text"));
        if (editorCallback != null) {
            editorCallback.onAttached((ViewGroup) findViewById(R.id.ll_float_editor_container));
        }
        ViewUtils.setOnClickListener(findViewById(R.id.tv_float_editor_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so that onDestroy does not also report onCancel.
                isSubmitted = true;
                if (editorCallback != null) {
                    editorCallback.onSubmit(contentEt.getText().toString());
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A recreated editor (a rotation) keeps the callback for the new instance.
        if (isFinishing()) {
            if (!isSubmitted && editorCallback != null) {
                editorCallback.onCancel(contentEt.getText().toString());
            }
            // Cleared so the finished screen's opener is no longer reachable through the static
            // field.
            editorCallback = null;
        }
        super.onDestroy();
    }

    public interface EditorCallback {
        void onAttached(ViewGroup container);

        void onSubmit(String text);

        void onCancel(String lastEnteredText);
    }
}
