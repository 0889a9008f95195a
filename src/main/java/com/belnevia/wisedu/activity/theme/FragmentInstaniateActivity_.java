/*
 * Fills FragmentInstaniateActivity's fields from intent extras and runs afterViews once its layout
 * is set. onCreate reads the extras before the base onCreate, with its own injector swapped in
 * meanwhile, then sets the layout. The overridden setContentView notifies that injector, with
 * which this activity registered itself, and bindViews runs afterViews. IntentBuilder_ writes the
 * extras under the keys that readIntentExtras reads.
 */
package com.belnevia.wisedu.activity.theme;

import android.content.Context;
import android.os.Bundle;

import com.belnevia.czqgzyjsxy.R;

import unnamed.ActivityIntentBuilder;
import unnamed.ActivityInjector;
import unnamed.ActivityViewCallback;
import unnamed.ViewFinder;

public final class FragmentInstaniateActivity_
    extends FragmentInstaniateActivity
    implements ViewFinder, ActivityViewCallback
{
    private final ActivityInjector injector = new ActivityInjector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInjector previousInjector = ActivityInjector.replaceNotifier(injector);
        // Fields are set before the base activity's onCreate runs.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the injector that was active before, once the base onCreate is done.
        ActivityInjector.replaceNotifier(previousInjector);
        // Set after super.onCreate. This call goes through the override below and notifies the
        // injector.
        setContentView(R.layout.activity_fragment_instaniate);
    }

    private void initFields(Bundle savedInstanceState) {
        ActivityInjector.registerListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        afterViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras the fields keep their values, which are null on a new instance.
        if (extras_ != null) {
            fragmentClassName = extras_.getString("fragmentClassName");
            title = extras_.getString("title");
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, FragmentInstaniateActivity_.class);
        }

        /**
         * The key has to match the one read in readIntentExtras.
         */
        public IntentBuilder_ fragmentClassName(String fragmentClassName) {
            return super.put("fragmentClassName", fragmentClassName);
        }

        public IntentBuilder_ title(String title) {
            return super.put("title", title);
        }
    }
}
