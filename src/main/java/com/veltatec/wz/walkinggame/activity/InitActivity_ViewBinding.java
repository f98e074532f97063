/*
 * Connects InitActivity's URL field and submit button to the views under a root view and routes
 * the button's clicks to submit. unbind undoes this and may run only once: a second call throws
 * IllegalStateException.
 */
package com.veltatec.wz.walkinggame.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatec.wz.walkinggame.R;

public class InitActivity_ViewBinding implements Unbinder {
  private InitActivity target;

  /**
   * Kept so unbind can detach the click listener from the same button after the target's fields
   * are cleared.
   */
  private View view2131230814;

  public InitActivity_ViewBinding(InitActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InitActivity_ViewBinding(final InitActivity target, View source) {
    this.target = target;

    View view;
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etUrl'", EditText.class);
    // The lookup throws if the view is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    InitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUrl = null;
    target.btnSubmit = null;

    view2131230814.setOnClickListener(null);
    view2131230814 = null;
  }
}
