/*
 * Wires IdiomActivity to its layout. The constructor looks up each annotated view in source by id,
 * casts it to the field's type and stores it on the target. It then attaches debounced click
 * listeners to the back and search views, and both listeners call onViewClicked. Each lookup fails
 * with an exception naming the field or method when the id is missing, so the layout and the
 * fields must stay in step. unbind reverses this work: it nulls every field and detaches both
 * listeners, and it can run only once.
 */
package com.ixvetix.weather.lifeServices;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvetix.weather.R;

public class IdiomActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks this binding as already released.
   */
  private IdiomActivity target;

  /**
   * Kept only so unbind can remove the listener from the back view.
   */
  private View backView;

  private View searchView;

  public IdiomActivity_ViewBinding(final IdiomActivity target, View source) {
    this.target = target;

    // Reused for each click view in turn.
    View view;
    // The description string ends up in the exception message when the id is missing or the view
    // has a different type.
    target.etWord = Utils.findRequiredViewAsType(source, R.id.et_word, "field 'etWord'", EditText.class);
    target.tvFirstWordRadical = Utils.findRequiredViewAsType(source, R.id.tv_first_word_radical, "field 'tvFirstWordRadical'", TextView.class);
    target.tvFirstWord = Utils.findRequiredViewAsType(source, R.id.tv_first_word, "field 'tvFirstWord'", TextView.class);
    target.tvIdiomSpell = Utils.findRequiredViewAsType(source, R.id.tv_idiom_spell, "field 'tvIdiomSpell'", TextView.class);
    target.tvIdiomExplain = Utils.findRequiredViewAsType(source, R.id.tv_idiom_explain, "field 'tvIdiomExplain'", TextView.class);
    target.tvIdiomProvenance = Utils.findRequiredViewAsType(source, R.id.tv_idiom_provenance, "field 'tvIdiomProvenance'", TextView.class);
    target.tvIdiomExample = Utils.findRequiredViewAsType(source, R.id.tv_idiom_example, "field 'tvIdiomExample'", TextView.class);
    target.tvIdiomGrammar = Utils.findRequiredViewAsType(source, R.id.tv_idiom_grammar, "field 'tvIdiomGrammar'", TextView.class);
    target.tvWordExplain = Utils.findRequiredViewAsType(source, R.id.tv_word_explain, "field 'tvWordExplain'", TextView.class);
    target.tvWordQuote = Utils.findRequiredViewAsType(source, R.id.tv_word_quote, "field 'tvWordQuote'", TextView.class);
    target.tvSynonym = Utils.findRequiredViewAsType(source, R.id.tv_synonym, "field 'tvSynonym'", TextView.class);
    target.tvAntonym = Utils.findRequiredViewAsType(source, R.id.tv_antonym, "field 'tvAntonym'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.linearImgNull = Utils.findRequiredViewAsType(source, R.id.linear_img_null, "field 'linearImgNull'", LinearLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Click views are looked up without a cast, since only setOnClickListener is called on them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous
    // click's re-enable has run on the main thread, so a quick double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared before the views are released.
    IdiomActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWord = null;
    target.tvFirstWordRadical = null;
    target.tvFirstWord = null;
    target.tvIdiomSpell = null;
    target.tvIdiomExplain = null;
    target.tvIdiomProvenance = null;
    target.tvIdiomExample = null;
    target.tvIdiomGrammar = null;
    target.tvWordExplain = null;
    target.tvWordQuote = null;
    target.tvSynonym = null;
    target.tvAntonym = null;
    target.scrollView = null;
    target.linearImgNull = null;
    target.tv = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tv10 = null;
    target.tvTitle = null;

    // Listeners are removed so the views no longer keep the anonymous listener objects, which hold
    // a reference to the target.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
