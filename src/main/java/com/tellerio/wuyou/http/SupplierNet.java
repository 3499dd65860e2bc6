/*
 * Builds HTTP requests for the supplier side of the service: rental listings, publishing goods,
 * listing them, editing and deleting them, and the worker-needs feed. Each method replaces the
 * inherited params field with a new RequestParams for a fixed endpoint and adds its body
 * parameters. It then hands params and the caller's callback to request_get or request_post,
 * inherited from NetWork. Signed writes also fill the inherited map with the fields to sign, call
 * getSign(map) and then read the inherited sign field, so getSign must run first.
 */
package com.tellerio.wuyou.http;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SupplierNet extends NetWork {
    /**
     * Single shared instance; params, map and sign are fields inherited from NetWork, so every
     * call through this object rewrites the same request state.
     */
    private static  SupplierNet supplierNet;
    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * nothing here resets or replaces it.
     */
    public static SupplierNet getInstance(){
        if(supplierNet==null){
            supplierNet=new SupplierNet();
        }
        return supplierNet;
    }
    /**
     * 获取租赁列表
     * @param page
     * @param servicearea
     * @param goods_category_id
     * @param pricetype
     * @param startpic
     * @param endpic
     * @param keyword
     * @param callback
     */
    public void getZuling(int page,String servicearea,String goods_category_id,int pricetype,String startpic,String endpic,String keyword,Callback.CommonCallback<String> callback){
        // Lookup sent without token or sign; the int arguments page and pricetype are turned into
        // text with String.valueOf, so page 2 is sent as "2", while the string filters go out as
        // given.
        params=new RequestParams("http://api.workhub.example/api.php/supplier/lease_list");
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("servicearea",servicearea);
        params.addBodyParameter("goods_category_id",goods_category_id);
        params.addBodyParameter("pricetype",String.valueOf(pricetype));
        params.addBodyParameter("startpic",startpic);
        params.addBodyParameter("endpic",endpic);
        params.addBodyParameter("keyword",keyword);
        request_get(params,callback);
    }

    /**
     * 发布商品
     * @param uid
     * @param icon 商品封面图
     * @param cname 商品名称
     * @param specifications  商品规格
     * @param productprice 租金
     * @param productprice_end 价格区间
     * @param goods_category_id 商品分类ID
     * @param moed 1-国内 2-国外租赁
     * @param whether_delivery 1-上门送货 2-不上门送货
     * @param description 详细描述
     * @param video_str  视频地址
     * @param video_img 视频缩略图
     * @param callback
     */
    public void publish_goods(String uid,String icon, String cname, String specifications, String productprice, String productprice_end,
                              String goods_category_id, int moed, int whether_delivery, String description, String video_str, String video_img,Callback.CommonCallback<String> callback){
        params=new RequestParams("http://api.workhub.example/api.php/supplier/goodsRelease");
        // Only the nine fields put here are signed. icon, video and video_image are posted below
        // but left out of this map, so a field added to the body is not covered by the sign unless
        // it is also put here.
        map= new HashMap<>();
        map.put("uid",uid);
        map.put("cname",cname);
        map.put("specifications",specifications);
        map.put("productprice",productprice);
        map.put("productprice_end",productprice_end);
        map.put("goods_category_id",goods_category_id);
        map.put("moed",String.valueOf(moed));
        map.put("whether_delivery",String.valueOf(whether_delivery));
        map.put("description",description);
        // Runs before sign is read for the body; moved below that read, the request would post
        // whatever value sign held before this call.
        getSign(map);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("icon",icon);


        params.addBodyParameter("cname",cname);
        params.addBodyParameter("specifications",specifications);
        params.addBodyParameter("productprice",productprice);
        params.addBodyParameter("productprice_end",productprice_end);
        params.addBodyParameter("goods_category_id",goods_category_id);
        params.addBodyParameter("moed",String.valueOf(moed));
        params.addBodyParameter("whether_delivery",String.valueOf(whether_delivery));
        params.addBodyParameter("description",description);
        params.addBodyParameter("sign",sign);
        // The video link and thumbnail are sent under the keys video and video_image, the same
        // keys the single-field edit uses for types 9 and 10.
        params.addBodyParameter("video",video_str);
        params.addBodyParameter("video_image",video_img);
        request_post(params,callback);
    }

    /**
     * 供货商商品列表
     * @param token
     * @param page
     * @param goods_category_id 商品分类ID
     * @param moed 1-国内 2-国外租赁
     * @param callback
     */
    public void goodsManagerList(String token, int page,String goods_category_id,int moed, Callback.CommonCallback<String> callback){
        // page and moed are sent as text; per the Javadoc, moed 1 means domestic and 2 means
        // foreign rental.
        params=new RequestParams("http://api.workhub.example/api.php/supplier/goodsManageList");
        params.addBodyParameter("token",token);
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("goods_category_id",goods_category_id);
        params.addBodyParameter("moed",String.valueOf(moed));
        request_get(params,callback);
    }

    /**
     * 供货商-工人需求
     * @param token
     * @param page
     * @param moed 1-本地 2-中国
     * @param servicearea 地区
     * @param goods_category_id 商品分类ID
     * @param priceType 3-日结 4-月结
     * @param authentication 1-个人 2-团体
     * @param ketubbah 0-不限 1-大专以上
     * @param star 0-不限 1-1A一星
     * @param startpic
     * @param endpic
     * @param keyword
     * @param callback
     */
    public void clientNeed(String token,int page,int moed,String servicearea,String goods_category_id,int priceType,String authentication,String ketubbah,String star,String startpic,String endpic,String keyword, Callback.CommonCallback<String> callback){
            params=new RequestParams("http://api.workhub.example/api.php/supplier/clientNeeds");
            params.addBodyParameter("token",token);
            params.addBodyParameter("page",String.valueOf(page));
            // The moed argument is sent under the key mode here, while the other supplier methods
            // use the key moed.
            params.addBodyParameter("mode",String.valueOf(moed));
            params.addBodyParameter("servicearea",servicearea);
            params.addBodyParameter("goods_category_id",goods_category_id);
            params.addBodyParameter("priceType",String.valueOf(priceType));
            params.addBodyParameter("authentication",authentication);
            params.addBodyParameter("ketubbah",ketubbah);
            params.addBodyParameter("star",star);
            params.addBodyParameter("startpic",startpic);
            params.addBodyParameter("endpic",endpic);
            params.addBodyParameter("keyword",keyword);
            request_get(params,callback);
    }
    /**
     * 供货商-工人需求详情
     * @param id
     * @param callback
     */
    public void clientNeedDetail(String id,Callback.CommonCallback<String> callback){
        // Fetches a single need by its id alone, with no token.
        params=new RequestParams("http://api.workhub.example/api.php/supplier/clientNeedsDetails");
        params.addBodyParameter("id",id);
        request_get(params,callback);

    }

    /**
     * 供货商商品编辑
     * @param id
     * @param callback
     */
    public void goodsEdit(String id,Callback.CommonCallback<String> callback){
        // This overload and the four-argument one below use the same goodsEdit endpoint: this one
        // sends only id through request_get, and the other posts one changed field plus a sign.
        params=new RequestParams("http://api.workhub.example/api.php/supplier/goodsEdit");
        params.addBodyParameter("id",id);
        request_get(params,callback);

    }

    /**
     * 供货商商品编辑 单条
     * @param id id
     * @param type 1-商品封面图icon 2-商品名称cname 3-商品分类ID 4-商品规格specifications 5-商品租赁价格productprice 6-商品模式类型moed 7-是否提供送货上门服务whether_delivery 8-详细描述description 9- 商品介绍视频连接 10-视频封面 11-价格区间productprice_end
     * @param content 对应的需要修改的内容
     * @param callback
     */
    public void goodsEdit(String id, int type,String content, Callback.CommonCallback<String> callback){
        // map starts with id, so the sign always covers the record id as well as the single
        // changed field.
        map= new HashMap<>();
        map.put("id",id);

        params=new RequestParams("http://api.workhub.example/api.php/supplier/goodsEdit");
        params.addBodyParameter("id",id);
        // type selects one field key, and the same key and content go into both the body and the
        // signed map, keeping the two in step. Example: type 5 with content "120" posts id,
        // productprice=120 and a sign over {id, productprice}.
        switch (type){
            case 1:
                params.addBodyParameter("icon",content);
                map.put("icon",content);
                break;
            case 2:
                params.addBodyParameter("cname",content);
                map.put("cname",content);
                break;
            case 3:
                params.addBodyParameter("goods_category_id",content);
                map.put("goods_category_id",content);
                break;
            case 4:
                params.addBodyParameter("specifications",content);
                map.put("specifications",content);
                break;
            case 5:
                params.addBodyParameter("productprice",content);
                map.put("productprice",content);
                break;
            case 6:
                params.addBodyParameter("moed",content);
                map.put("moed",content);
                break;
            case 7:
                params.addBodyParameter("whether_delivery",content);
                map.put("whether_delivery",content);
                break;
            case 8:
                params.addBodyParameter("description",content);
                map.put("description",content);
                break;
            case 9:
                params.addBodyParameter("video",content);
                map.put("video",content);
                break;
            case 10:
                params.addBodyParameter("video_image",content);
                map.put("video_image",content);
                break;
            case 11:
                params.addBodyParameter("productprice_end",content);
                map.put("productprice_end",content);
                break;
            // A type outside 1 to 11 adds no field, so the request posts only id and a sign
            // computed over id alone.
            default:
                    break;
        }
        // Signed after the switch, so the map already holds the chosen field when sign is computed
        // and added.
        getSign(map);
        params.addBodyParameter("sign",sign);
        request_post(params,callback);

    }

    /**
     * 供货商商品删除
     * @param id
     * @param callback
     */
    public void goodsDel(String id,Callback.CommonCallback<String> callback){
        // Deletion posts only the id, with no token or sign.
        params=new RequestParams("http://api.workhub.example/api.php/supplier/goodsDel");
        params.addBodyParameter("id",id);
        request_post(params,callback);
    }
}
