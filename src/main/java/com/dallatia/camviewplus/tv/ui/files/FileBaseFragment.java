/*
 * Base for the file fragments: keeps the FileOpenListener that opens files and passes visibility
 * changes straight on to BaseFragment.
 */
package com.dallatia.camviewplus.tv.ui.files;

import com.dallatia.camviewplus.uisdk.base.BaseFragment;

public abstract class FileBaseFragment extends BaseFragment {
    protected FileOpenListener presenter;

    public void setPresenter(FileOpenListener fileOpenListener) {
        this.presenter = fileOpenListener;
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }
}
