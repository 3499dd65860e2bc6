/* Stand-in for the app's backend server (stubs/backend): material needs (§3.12), table "material_needs": publish,
   load-for-edit (GET) and one-field edit (POST) on Common/editMRP, delete. Rows are kept like PostsApi's (params as
   sent, "uid", "identity", "releasetime", "seq"); "otheruploads" is the comma list of photo URLs ("" when none).
   The owner's list and bump are PostsApi's Common/refresh type 3. */
package backend;

import java.util.Arrays;
import java.util.List;

public class MaterialApi extends Api {
    static final List<String> MATERIAL = Arrays.asList("mode", "warename", "goods_category_id", "product_specifications",
            "numb", "description", "usagetime", "linkmen", "phone", "otheruploads", "lowestprice", "highestprice", "unit");

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Common/publishedMRP": return PostsApi.publish("material_needs", MATERIAL, "warename", "请输入商品名称", q);
            case "Common/editMRP": return PostsApi.edit("material_needs", MATERIAL, q);
            case "Common/delMRP": return PostsApi.delete("material_needs", q);
            default: return null;
        }
    }
}
