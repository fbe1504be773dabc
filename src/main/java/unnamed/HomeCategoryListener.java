/*
 * Callback for home page data: the category entries, the category groups, and whether the Double11
 * data loaded, with that data.
 */
package unnamed;

import com.veltato.shopping.bean.Double11Data;
import com.veltato.shopping.bean.HomeCategoryBean;

import java.util.List;

public interface HomeCategoryListener{
    void onCategoriesLoaded(List<HomeCategoryBean.ListBean.DataBean> categories);
    void onDouble11DataLoaded(boolean loaded, Double11Data data);
    void onCategoryBeansLoaded(List<HomeCategoryBean.ListBean> categoryBeans);
}
