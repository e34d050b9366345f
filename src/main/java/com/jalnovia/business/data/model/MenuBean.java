/*
 * Builds and caches, in static fields, fixed menu catalogues of TypesetResp entries: a three-group
 * catalogue, a shortcut list drawn from it and a separate neighbourhood list. getBianMinMenu fills
 * three shared structures in one pass. These are the first-level groups, a flat list of all their
 * second-level entries, and a name-keyed map over the same entry objects. getHotBianMinMenu and
 * getMenuInfoByName read that map, so they force the build first. getSecondBianminMenu and
 * clearSelectedState only see entries once some build has run. Each MenuBean instance is a plain
 * id, name and drawable holder that none of the static methods use.
 */
package com.jalnovia.business.data.model;

import com.jalnovia.business.R;
import com.jalnovia.business.response.TypesetResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuBean {
   private String id;
   private String menuName;
   private int resId;
   /**
    * Lazily built shortcut list; seven of its items are the same objects as catalogue entries,
    * plus one extra "更多" entry created only here.
    */
   private static List<TypesetResp.FirstTypeInfo.SecondTypeInfo> bianHotMenu;
   /**
    * Neighbourhood list, built on the first call of getLinliQMenu and independent of the other
    * caches.
    */
   private static List<TypesetResp.FirstTypeInfo.SecondTypeInfo> linliQMenu;
   /**
    * Three first-level groups; a null value here is the only signal that the catalogue has not
    * been built, and it is set in the same block as the two fields below.
    */
   private static List<TypesetResp.FirstTypeInfo> firstList;
   /**
    * Flat list of every second-level entry in group order (4 + 15 + 13 = 32 entries), sharing
    * instances with each group's own second list.
    */
   private static List<TypesetResp.FirstTypeInfo.SecondTypeInfo> secondBianminMenu;
   /**
    * Name-to-entry index over the same 32 objects; keys are the display names except entry "104",
    * which is keyed "水果蔬菜" while its name is "果蔬".
    */
   private static Map<String,TypesetResp.FirstTypeInfo.SecondTypeInfo>  bianminMenuMap;
   public MenuBean(String id,String menuName,int resId){
      this.id = id;
      this.menuName = menuName;
      this.resId = resId;
   }

   public String getMenuName() {
      return menuName;
   }

   public void setMenuName(String menuName) {
      this.menuName = menuName;
   }

   public int getResId() {
      return resId;
   }

   public void setResId(int resId) {
      this.resId = resId;
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   /**
    * Builds the catalogue once and returns the same list on every later call, so a caller that
    * modifies it changes what all other callers see. Each entry is created once and added to three
    * places: its group's second list, the flat list and the map. A new entry needs all three
    * calls, or getHotBianMinMenu and getMenuInfoByName will not find it.
    */
   public static List<TypesetResp.FirstTypeInfo> getBianMinMenu(){
      if(firstList == null) {
         // Created together inside the firstList check, so secondBianminMenu and bianminMenuMap
         // are non-null whenever firstList is.
         secondBianminMenu = new ArrayList<>();
         bianminMenuMap = new HashMap<>();
         firstList = new ArrayList<>();

         // Group code "1"; second-level codes are the group code followed by a two-digit index,
         // e.g. "101" to "104" here.
         TypesetResp.FirstTypeInfo lifeType = new TypesetResp.FirstTypeInfo();
         lifeType.setFirstLevel("1");
         lifeType.setFirstLevelName("生活配送");
         lifeType.setResId(R.drawable.icon_life_distribution);
         List<TypesetResp.FirstTypeInfo.SecondTypeInfo> secondTypeInfoList = new ArrayList<>();
         // Arguments are group code, entry code, name and drawable id; 0 is passed wherever an
         // entry gets no drawable of its own.
         TypesetResp.FirstTypeInfo.SecondTypeInfo menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(lifeType.getFirstLevel(),"101", "外卖", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("外卖", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(lifeType.getFirstLevel(),"102", "送水", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("送水", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(lifeType.getFirstLevel(),"103", "便利店", R.drawable.icon_cvs);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("便利店", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(lifeType.getFirstLevel(),"104", "果蔬", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         // The key differs from the name "果蔬" passed above, so getMenuInfoByName("果蔬") returns
         // null and only "水果蔬菜" finds this entry.
         bianminMenuMap.put("水果蔬菜", menuInfo);
         // The group keeps this list object; the local variable is then pointed at a fresh list
         // for the next group, so the groups never share a second list.
         lifeType.setSecondList(secondTypeInfoList);
         firstList.add(lifeType);


         // Group "2" holds 15 entries with codes "201" to "215".
         TypesetResp.FirstTypeInfo selfHelpType = new TypesetResp.FirstTypeInfo();
         selfHelpType.setFirstLevel("2");
         selfHelpType.setFirstLevelName("居家必备");
         selfHelpType.setResId(R.drawable.icon_home);
         secondTypeInfoList = new ArrayList<>();
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"201", "物业", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("物业", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"202", "家政保洁", R.drawable.bj_icon);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("家政保洁", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"203", "家教", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("家教", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"204", "快递", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("快递", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"205", "干洗店", R.drawable.gx_icon);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("干洗店", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"206", "搬家", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("搬家", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"207", "医院药店", R.drawable.yd_icon);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("医院药店", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"208", "银行ATM", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("银行ATM", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"209", "宠物", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("宠物", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"210", "亲子", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("亲子", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"211", "开锁", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("开锁", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"212", "管道疏通", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("管道疏通", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"213", "家电维修", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("家电维修", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"214", "汽车", R.drawable.qc_icon);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("汽车", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(selfHelpType.getFirstLevel(),"215", "公园", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("公园", menuInfo);
         selfHelpType.setSecondList(secondTypeInfoList);
         firstList.add(selfHelpType);


         // Group "3" holds 13 entries; its codes run "301" to "312" and then jump to "399" for the
         // last one.
         TypesetResp.FirstTypeInfo surroundingType = new TypesetResp.FirstTypeInfo();
         surroundingType.setFirstLevel("3");
         surroundingType.setFirstLevelName("周边享乐");
         surroundingType.setResId(R.drawable.icon_surrounding);
         secondTypeInfoList = new ArrayList<>();
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"301", "美食", R.drawable.ms_icon);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("美食", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"302", "美容美发", R.drawable.mf_icon);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("美容美发", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"303", "购物", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("购物", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"304", "健身", R.drawable.js_icon);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("健身", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"305", "KTV", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("KTV", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"306", "酒吧", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("酒吧", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"307", "电影院", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("电影院", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"308", "运动", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("运动", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"309", "咖啡店", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("咖啡店", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"310", "宾馆", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("宾馆", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"311", "按摩洗浴", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("按摩洗浴", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"312", "茶馆", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("茶馆", menuInfo);
         menuInfo = new TypesetResp.FirstTypeInfo.SecondTypeInfo(surroundingType.getFirstLevel(),"399", "其他", 0);
         secondTypeInfoList.add(menuInfo);
         secondBianminMenu.add(menuInfo);
         bianminMenuMap.put("其他", menuInfo);
         surroundingType.setSecondList(secondTypeInfoList);
         firstList.add(surroundingType);
      }
      return firstList;
   }


   /**
    * Returns the shortcut list, built once. It holds seven entries looked up by name in the order
    * of hotMenus, then a "更多" entry, 8 items in total. The seven come from the map, so they are
    * the very objects in the catalogue, and a selected flag set on one shows in both lists.
    */
   public static List<TypesetResp.FirstTypeInfo.SecondTypeInfo> getHotBianMinMenu(){
      if(bianHotMenu == null) {
         String[] hotMenus = new String[]{"美食", "干洗店", "汽车", "健身", "美容美发", "家政保洁", "医院药店"};
         bianHotMenu = new ArrayList<>();
         // Triggers the catalogue build on first use; testing secondBianminMenu works because
         // getBianMinMenu creates it in the same step as the map.
         if(secondBianminMenu == null){
            getBianMinMenu();
         }
         for (int j = 0; j < hotMenus.length; j++) {
            String hotMenuName = hotMenus[j];
                 // A name absent from the map would add null to the list, so every name in
                 // hotMenus must match a map key exactly.
                 bianHotMenu.add(bianminMenuMap.get(hotMenuName));
         }
         // Empty group and entry codes tie this item to no group; it is not in secondBianminMenu,
         // so clearSelectedState never resets it.
         bianHotMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("", "", "更多", R.drawable.more_icon));
      }
      return bianHotMenu;
   }

   /**
    * Builds once and returns eight entries made with the three-argument SecondTypeInfo constructor
    * (code, name, drawable), with no group code. Its "宠物" and "家教" entries are separate objects
    * from the same-named catalogue entries, so neither getMenuInfoByName nor clearSelectedState
    * reaches them.
    */
   public static List<TypesetResp.FirstTypeInfo.SecondTypeInfo> getLinliQMenu(){
      if(linliQMenu == null){
         linliQMenu = new ArrayList<>();
         linliQMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("1101", "二手闲置", R.drawable.linli_2sxz_icon));
         linliQMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("1102", "宠物", R.drawable.linli_cw_icon));
         linliQMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("1103", "家政", R.drawable.linli_jz_icon));
         linliQMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("1104", "家教", R.drawable.linli_jj_icon));
         linliQMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("1105", "拼车", R.drawable.linli_pc_icon));
         // List order is insertion order, not code order: "1108" sits before "1106".
         linliQMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("1108", "活动", R.drawable.linli_hd_icon));
         linliQMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("1106", "辣妈", R.drawable.linli_lm_icon));
         linliQMenu.add(new TypesetResp.FirstTypeInfo.SecondTypeInfo("1109", "闲聊", R.drawable.linli_xl_icon));

      }
      return linliQMenu;
   }



   /**
    * 获取便民服务二级菜单
    */
   public static List<TypesetResp.FirstTypeInfo.SecondTypeInfo> getSecondBianminMenu(){
      // Returns null until getBianMinMenu has run, directly or through getHotBianMinMenu or
      // getMenuInfoByName; after that it is the shared live list.
      return secondBianminMenu;
   }

   /**
    * Resets selected on all 32 catalogue entries, which also clears the seven shared shortcut
    * entries; does nothing if the catalogue was never built.
    */
   public static void clearSelectedState(){
      if(secondBianminMenu != null){
         for(TypesetResp.FirstTypeInfo.SecondTypeInfo menuInfo : secondBianminMenu){
            menuInfo.setSelected(false);
         }
      }
   }

   /**
    * Builds the catalogue if needed, then looks up the exact map key; an unknown name, or null,
    * yields null rather than an exception.
    */
   public static TypesetResp.FirstTypeInfo.SecondTypeInfo getMenuInfoByName(String menuName){
      getBianMinMenu();
      return bianminMenuMap.get(menuName);
   }
}
