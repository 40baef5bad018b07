/*
 * Defines the schema of the category table: its name, content URI, thirty-two column-name
 * constants, the CREATE TABLE statement and a projection over the same columns. Most columns hold
 * small coded integers or flags, with the codes documented on each constant. The tree shape comes
 * from parentId naming another row's id. Which row describes what to open on a click depends on
 * the action type column together with the special id, content id and action URL columns.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 数据库表：t_category
 * 
 */
public class CategoryTable {
	
	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_category";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	/**
	 * 主键：栏目id
	 */
	public static final String KEY_ID = "id";
	
	/**
	 * 模块id
	 */
	public static final String KEY_PLATEID = "plateId";
	
	/**
	 * 栏目父id
	 */
	public static final String KEY_PARENTID = "parentId";
	
	/**
	 * 内容URL
	 */
	public static final String KEY_CONTENTURL = "contentUrl";
	
	/**
	 * 栏目名称
	 */
	public static final String KEY_NAME = "name";
	
	/**
	 * 栏目描述
	 */
	public static final String KEY_DESCRIPTION = "description";
	
	/**
	 * 正常状态功能图标
	 */
	public static final String KEY_ICONNORMAL = "iconnormal";
	
	/**
	 * 选中状态功能图标
	 */
	public static final String KEY_ICONPRESS = "iconpress";
	
	/**
	 * 是否前台展示：1-展示 0-不展示
	 */
	public static final String KEY_DISPLAY = "display";
	
	/**
	 * 显示排序，正序，优先级由高到低
	 */
	public static final String KEY_SERVERSORT = "serversort";
	
	/**
	 * 展示样式ID：0-通用,1-时迅,2-电子报
	 */
	public static final String KEY_SERVERSTYLE = "serverstyle";
	
	/**
	 * 扩展字段
	 */
	public static final String KEY_EXTINFO = "extinfo";
	
	/**
	 * 栏目类型, 1-前台的，2-个人的，3-免费订阅的
	 */
	public static final String KEY_TYPE = "columnType";
	
	/**
	 * 栏目模块, 1-普通模块，2-城市时间(暂时用不到)，3-时间轴
	 */
	public static final String KEY_MODULE_TYPE = "moduleType";
	
	/**
	 * 是否显示新标签  1-显示,0-不显示
	 */
	public static final String KEY_ISNEW = "isnew";
	
	/**
	 * 版块类型 1-区域,2-非区域
	 */
	public static final String KEY_SECTION_TYPE = "sectionType";
	
	/**
	 * 版块分类 0-非新闻,1-精选新闻,2-热点新闻,3-区域新闻,4-分版新闻
	 */
	public static final String KEY_SECTION_CATEGORY = "sectionCategory";
	
	/**
	 * 图标样式 0-方形,1-圆形
	 */
	public static final String KEY_ICON_TYPE = "iconType";
	
	
	/**
	 * 数据类型 1-mysql,2-solr 
	 */
	public static final String KEY_DATA_TYPE = "dataType";
	
	
	/**
	 * 实时推送 0-关闭, 1-打开 
	 */
	public static final String KEY_REALTIME_FLAG = "realtimeFlag";
	
	
	/**
	 * 分类 -1-没有分类
	 */
	public static final String KEY_COLUMN_CATEGORY = "columnCategory";
	
	/**
	 * 是否可订阅：0-不可订阅；1-可订阅
	 */
	public static final String KEY_CAN_SUBSCRIBE_FLAG = "canSubscribeFlag";
	
	/**
	 * 是否默认订阅：0-不默认订阅；1-默认订阅，点击则自动加入我的订阅
	 */
	public static final String KEY_DEFAULT_SUBSCRIBE_FLAG = "defaultSubscribeFlag";
	
	/**
	 * 跳转类型  1点击进对应频道体系下的内容列表 2点击可进一步点击进这个主题下的进一步读取这个主题下的其它子类频道（目前没有这类型）3点击进某个内容 4点击直接跳转专题详情  100其他（点击自定义跳转） 99跳转到振兴聚力页面
	 */
	public static final String KEY_ACTIONTYPE = "actionType";
	
	/**
	 * 表示actionType 4的值，即专题Id
	 */
	public static final String KEY_COLUMN_SPECIALID = "columnSpecialId";
	
	/**
	 * actionType为3的时候，表示内容id，即这个表示要点击进内容，他的内容id是多少，内容类型为3数据
	 */
	public static final String KEY_ACTION_CONTENTID = "actionContentId";
	
	/**
	 * actionType为100的时候，就是点击自定义跳转的调某个地址，有这个字段
	 */
	public static final String KEY_ACTIONURL = "actionUrl";
	
	/**
	 * TOP置顶/轮播 1-代表第一条 2-代表第二条
	 */
	public static final String KEY_TOPSTYLE = "topStyle";
	
	/**
	 * 政务频道显示条数
	 */
	public static final String KEY_GOVENTMENT_DISPLAYNUM = "govDisplayNum";
	
	/**
	 * 政务频道内容显示类型 1-按照栏目分类显示列表, 2-按照栏目顺序显示列表
	 */
	public static final String KEY_GOVENTMENT_SHOWCATEGORY = "govShowCategory";
	
	/**
	 * 频道级别  1-一层，2-二级，3-三级目录
	 */
	public static final String KEY_LEVEL = "level";
	
	/**
	 * 是否展示主频道 0-不展示，1-展示
	 */
	public static final String KEY_SHOW_TITLE_FLG = "showTitleFlg";
	
	/**
	 * Unlike the autoincrement tables, id here is a TEXT primary key, so the caller supplies each
	 * id. A second insert with an id that is already stored fails the uniqueness constraint unless
	 * a conflict strategy such as replace is used. serversort is TEXT, so ORDER BY on it compares
	 * strings: '10' sorts before '9'. parentId is plain TEXT with no declared foreign key, so
	 * SQLite does not check that the parent row exists.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME + " ("
			+ KEY_ID + " TEXT PRIMARY KEY,"
			+ KEY_PLATEID +" TEXT,"
			+ KEY_PARENTID +" TEXT,"
			+ KEY_CONTENTURL +" TEXT,"
			+ KEY_NAME +" TEXT,"
			+ KEY_DESCRIPTION +" TEXT,"
			+ KEY_ICONNORMAL +" TEXT,"
			+ KEY_ICONPRESS +" TEXT,"
			+ KEY_DISPLAY +" INTEGER,"
			+ KEY_SERVERSORT +" TEXT,"
			+ KEY_SERVERSTYLE +" TEXT,"
			+ KEY_EXTINFO +" TEXT,"
			+ KEY_ISNEW +" INTEGER,"
			+ KEY_TYPE +" INTEGER,"
			+ KEY_MODULE_TYPE +" INTEGER,"
			+ KEY_SECTION_TYPE + " INTEGER,"
			+ KEY_SECTION_CATEGORY + " INTEGER,"
			+ KEY_ICON_TYPE + " INTEGER,"
			+ KEY_DATA_TYPE + " INTEGER,"
			+ KEY_REALTIME_FLAG + " INTEGER,"
			+ KEY_COLUMN_CATEGORY + " TEXT,"
			+ KEY_CAN_SUBSCRIBE_FLAG + " INTEGER,"
			+ KEY_DEFAULT_SUBSCRIBE_FLAG + " INTEGER,"
			+ KEY_ACTIONTYPE + " INTEGER,"
			+ KEY_ACTIONURL + " TEXT,"
			+ KEY_TOPSTYLE + " INTEGER,"
			+ KEY_COLUMN_SPECIALID + " TEXT,"
			+ KEY_ACTION_CONTENTID + " TEXT,"
			+ KEY_GOVENTMENT_DISPLAYNUM + " INTEGER,"
			+ KEY_GOVENTMENT_SHOWCATEGORY + " INTEGER,"
			+ KEY_LEVEL + " INTEGER,"
			+ KEY_SHOW_TITLE_FLG + " INTEGER"
			+ ")";

	/**
	 * The projection has the same thirty-two columns as the table but not in the same order. The
	 * table declares isnew before columnType and moduleType, while this array puts columnType at
	 * index 12, moduleType at 13 and isnew at 14. Cursor indices from this projection therefore do
	 * not match CREATE TABLE positions, and looking a column up by name with getColumnIndex avoids
	 * depending on either order.
	 */
	public static final String[] select_columns = new String[] {
		KEY_ID,
		KEY_PLATEID,
		KEY_PARENTID,
		KEY_CONTENTURL,
		KEY_NAME,
		KEY_DESCRIPTION,
		KEY_ICONNORMAL,
		KEY_ICONPRESS,
		KEY_DISPLAY,
		KEY_SERVERSORT,
		KEY_SERVERSTYLE,
		KEY_EXTINFO,
		KEY_TYPE,
		KEY_MODULE_TYPE,
		KEY_ISNEW,
		KEY_SECTION_TYPE,
		KEY_SECTION_CATEGORY,
		KEY_ICON_TYPE,
		KEY_DATA_TYPE,
		KEY_REALTIME_FLAG,
		KEY_COLUMN_CATEGORY,
		KEY_CAN_SUBSCRIBE_FLAG,
		KEY_DEFAULT_SUBSCRIBE_FLAG,
		KEY_ACTIONTYPE,
		KEY_ACTIONURL,
		KEY_TOPSTYLE,
		KEY_COLUMN_SPECIALID,
		KEY_ACTION_CONTENTID,
		KEY_GOVENTMENT_DISPLAYNUM,
		KEY_GOVENTMENT_SHOWCATEGORY,
		KEY_LEVEL,
		KEY_SHOW_TITLE_FLG
	};
}
