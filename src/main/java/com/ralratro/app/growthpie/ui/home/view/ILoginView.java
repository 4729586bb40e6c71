/*
 * Extends ISuccessView with Integer and adds the parameterless nullFamily callback.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;

public interface ILoginView extends ISuccessView<Integer> {
    void nullFamily();
}
