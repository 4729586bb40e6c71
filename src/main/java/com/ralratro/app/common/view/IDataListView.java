/*
 * MVP view callback that receives a loaded list of entities of type T.
 */
package com.ralratro.app.common.view;

import com.ralratro.app.common.base.mvp.IView;

import java.util.List;

/**
 * 获取结果集View
 * @param <T> 实体对象泛型
 */
public interface IDataListView<T> extends IView {
    void getDataList(List<T> data);
}
