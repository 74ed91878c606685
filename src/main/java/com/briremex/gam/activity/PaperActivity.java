/*
 * Shows a swipeable introduction in which a ViewPager builds one page per entry of the static
 * sections list and a row of dot indicators mirrors the current page. onCreate creates the dots,
 * installs SectionPagerAdapter, and syncs the first page by calling onPageSelected(0) directly.
 * After that, every page change goes to onPageSelected, which recolors the dots, sets the pager
 * background from the section's color name and swaps the next and finish buttons on the last page.
 * The next, skip and finish buttons use ButtonListener with ids 0, 1 and 2. View lookups go
 * through findCachedViewById, which memoizes results in viewCache.
 */
package com.briremex.gam.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briremex.gam.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public final class PaperActivity extends AppCompatActivity {
    /**
     * Holds one dot per section in list order, so entry i here is the dot for page i in
     * onPageSelected.
     */
    public final ArrayList<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Shared by all instances and filled once in the static initializer; the page count, the dot
     * count and the last-page checks all come from this list.
     */
    public static final ArrayList<PaperActivity.Section> sections;
    /**
     * Created on first use by findCachedViewById; keys are view ids boxed to Integer.
     */
    public HashMap viewCache;

    public PaperActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so this whole block is skipped on
        // older devices.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            View decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
            // Content is laid out behind the status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ContextCompat.getColor((Context)this, R.color.black_trans80));
        }

        this.setContentView(R.layout.activity_pager);

        int indicatorSize = sections.size();

        for(int i = 0; i < indicatorSize; ++i) {
            ImageView imageView = new ImageView((Context)this);
            imageView.setBackgroundResource(R.drawable.indicator_unselected);
            // Each dot is activity_margin_half pixels square, and the same value is used as the
            // gap to the next dot.
            int size = this.getResources().getDimensionPixelSize(R.dimen.activity_margin_half);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            // No trailing margin after the last indicator
            if (i != sections.size() - 1) {
                // Both the right and the end margin are set, so the gap applies whether margins
                // resolve by side or by layout direction.
                params.rightMargin = size;
                params.setMarginEnd(size);
            }

            imageView.setLayoutParams((ViewGroup.LayoutParams)params);
            ((LinearLayout)this.findCachedViewById(R.id.intro_indicators)).addView((View)imageView);
            // Added in the same order as to the layout, which keeps dot i aligned with page i.
            this.indicators.add(imageView);
        }

        SectionPagerAdapter adapter = new SectionPagerAdapter(sections);
        // At API 21 and below the chevron is tinted white in code through a wrapped drawable; if
        // the drawable is null, the null is passed on and the button shows no image.
        if (Build.VERSION.SDK_INT <= 21) {
            ImageButton nextButton = (ImageButton)this.findCachedViewById(R.id.intro_btn_next);
            Drawable drawable = ContextCompat.getDrawable((Context)this, R.drawable.ic_chevron_right_24dp);
            if (drawable != null) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, Color.WHITE);
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            }

            nextButton.setImageDrawable(drawable);
        }

        ViewPager pager = (ViewPager)this.findCachedViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(pager, "container");
        pager.setAdapter((PagerAdapter)adapter);
        pager = (ViewPager)this.findCachedViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(pager, "container");
        // Page 0 is selected before the change listener is attached, so the first dot, background
        // and buttons would not be set without the direct call below.
        pager.setCurrentItem(0);
        this.onPageSelected(0);
        pager = (ViewPager)this.findCachedViewById(R.id.container);
        // Only onPageSelected does work; it forwards every page change to this activity's
        // onPageSelected.
        ViewPager.OnPageChangeListener pageListener = (ViewPager.OnPageChangeListener)(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                PaperActivity.this.onPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.addOnPageChangeListener(pageListener);
        ((ImageButton)this.findCachedViewById(R.id.intro_btn_next)).setOnClickListener((View.OnClickListener)(new ButtonListener(0, this)));
        ((Button)this.findCachedViewById(R.id.intro_btn_skip)).setOnClickListener((View.OnClickListener)(new ButtonListener(1, this)));
        ((Button)this.findCachedViewById(R.id.intro_btn_finish)).setOnClickListener((View.OnClickListener)(new ButtonListener(2, this)));
    }

    /**
     * Expects a position from 0 to sections.size() - 1, since sections.get throws
     * IndexOutOfBoundsException outside that range. For position 1 of three, dots 0 and 2 get
     * indicator_unselected and dot 1 gets indicator_selected.
     */
    public final void onPageSelected(int position) {
        Iterator<ImageView> iterator = this.indicators.iterator();

        int index;
        for(index = 0; iterator.hasNext(); ++index) {
            ImageView it = iterator.next();
            int current = index;
            int selected = position;
            it.setBackgroundResource(current == selected ? R.drawable.indicator_selected : R.drawable.indicator_unselected);
        }

        ViewPager container = (ViewPager)this.findCachedViewById(R.id.container);
        Context pagerContext = ((ViewPager)this.findCachedViewById(R.id.container)).getContext();
        PaperActivity.Section section = (PaperActivity.Section)sections.get(position);
        ViewPager pager = (ViewPager)this.findCachedViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(pager, "container");
        Context context = pager.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "container.context");
        // Looks up the section's color by name at runtime; for position 1, "orange" becomes the id
        // of a color resource with that name in this package. getIdentifier returns 0 for an
        // unknown name, and ContextCompat.getColor then throws Resources.NotFoundException.
        int colorId = context.getResources().getIdentifier(section.bgColor, "color", context.getPackageName());
        container.setBackgroundColor(ContextCompat.getColor(pagerContext, colorId));
        ImageButton nextButton = (ImageButton)this.findCachedViewById(R.id.intro_btn_next);
        Intrinsics.checkNotNullExpressionValue(nextButton, "intro_btn_next");
        // With three sections, position 2 hides next and shows finish.
        nextButton.setVisibility(position == sections.size() - 1 ? View.GONE : View.VISIBLE);
        Button finishButton = (Button)this.findCachedViewById(R.id.intro_btn_finish);
        Intrinsics.checkNotNullExpressionValue(finishButton, "intro_btn_finish");
        // Finish is shown only on the last page, the inverse of the next button, so exactly one of
        // the two is visible.
        finishButton.setVisibility(position == sections.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Left empty without calling super, so the back key does not close this activity.
     */
    public void onBackPressed() {
    }

    static {
        // Three sections in page order; each holds a color resource name, a drawable name, a label
        // and a description, and the two names are resolved with getIdentifier when pages are
        // shown.
        PaperActivity.Section[] sectionArray = new PaperActivity.Section[]{new PaperActivity.Section("cyan", "ic_flight_24dp", "banana", "A banana is an edible fruit \u2013 botanically a berry \u2013 produced by several kinds of large herbaceous flowering plants in the genus Musa."), new PaperActivity.Section("orange", "ic_mail_24dp", "strawberry", "The garden strawberry is a widely grown hybrid species of the genus Fragaria, collectively known as the strawberries, which are cultivated worldwide for their fruit."), new PaperActivity.Section("green", "ic_explore_24dp", "tangerine", "The tangerine is a group of orange-colored citrus fruit consisting of hybrids of mandarin orange.")};
        Intrinsics.checkNotNullParameter(sectionArray, "elements");
        // Arrays.asList returns a fixed-size list, so it is copied into a new ArrayList to match
        // the field type.
        sections = new ArrayList<>(Arrays.asList(sectionArray));
    }

    /**
     * Builds each page's view on demand from its Section and uses that view itself as the page's
     * key object.
     */
    public static final class SectionPagerAdapter extends PagerAdapter {
        public final ArrayList<PaperActivity.Section> pages;

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the inflated view as the key, so a child matches a page only
            // when both are the same object.
            return Intrinsics.areEqual(view, obj);
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            Intrinsics.checkNotNullParameter(container, "container");
            Intrinsics.checkNotNullParameter(obj, "obj");
            // obj is the view that instantiateItem added and returned, so the cast holds and
            // removing it undoes that addView.
            container.removeView((View)obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Intrinsics.checkNotNullParameter(container, "container");
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // attachToRoot is false so that the view can be added explicitly below and returned as
            // the key; inflating with true would return the container instead of the page view.
            View view = inflater.inflate(R.layout.fragment_pager, container, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            TextView textView = (TextView)view.findViewById(R.id.section_label);
            Intrinsics.checkNotNullExpressionValue(textView, "view.section_label");
            textView.setText((CharSequence)((PaperActivity.Section)this.pages.get(position)).label);
            ImageView imageView = (ImageView)view.findViewById(R.id.section_img);
            PaperActivity.Section section = (PaperActivity.Section)this.pages.get(position);
            Context context = container.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "container.context");
            // Resolves the drawable by name, for example "ic_mail_24dp" for position 1; an unknown
            // name gives id 0, and setBackgroundResource(0) leaves the image without a background.
            int imageId = context.getResources().getIdentifier(section.imageName, "drawable", context.getPackageName());
            imageView.setBackgroundResource(imageId);
            TextView descriptionView = (TextView)view.findViewById(R.id.section_description);
            Intrinsics.checkNotNullExpressionValue(descriptionView, "view.section_description");
            descriptionView.setText((CharSequence)((PaperActivity.Section)this.pages.get(position)).description);
            // This same view is returned and later handed back to destroyItem() for removal.
            container.addView((View)view);
            return view;
        }

        public SectionPagerAdapter(ArrayList<PaperActivity.Section> pages) {
            super();
            Intrinsics.checkNotNullParameter(pages, "pages");
            this.pages = pages;
        }
    }

    /**
     * Plain holder for a page's color name, drawable name, label and description; the constructor
     * throws if any argument is null.
     */
    public static final class Section {
        public String bgColor;
        public String imageName;
        public String label;
        public String description;

        public Section(String section_bg_color, String section_img, String section_label, String section_description) {
            Intrinsics.checkNotNullParameter(section_bg_color, "section_bg_color");
            Intrinsics.checkNotNullParameter(section_img, "section_img");
            Intrinsics.checkNotNullParameter(section_label, "section_label");
            Intrinsics.checkNotNullParameter(section_description, "section_description");
            this.bgColor = section_bg_color;
            this.imageName = section_img;
            this.label = section_label;
            this.description = section_description;
        }
    }

    /**
     * Memoizes findViewById by id. A null result is stored as well, but because get then returns
     * null again, the view is looked up anew on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
