/*
 * Names the int codes stored in Card's template and uiStyle fields. Template codes are grouped by
 * card size and each group counts from 0, so a template number only names a layout together with a
 * uiStyle. For example, 2 is the weather text layout for a small card but the title-over-image
 * layout for a middle one.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.model;

public class CardType {
    // 模板
    // 快捷入口
    public static final int TEMPLATE_SMALL_TEXT_NORMAL = 0; // 文字（正常）+相关入口-默认
    public static final int TEMPLATE_SMALL_TEXT_CALENDAR = 1; // 文字（时间）+相关入口
    public static final int TEMPLATE_SMALL_TEXT_WEATHER = 2; // 文字（天气）+相关入口
    public static final int TEMPLATE_SMALL_TEXT_SCROLL = 3; // 文字（飞行状态）+相关入口
    /**
     * Codes 4 to 6 end the small group, so small templates run from 0 to 6.
     */
    public static final int TEMPLATE_SMALL_4 = 4; // 云图标+4快捷消息入口
    public static final int TEMPLATE_SMALL_5 = 5; // 云图标+5快捷消息入口
    public static final int TEMPLATE_SMALL_6 = 6; // 云图标+6快捷消息入口
    
    // Large and Middle
    // middle Type
    public static final int TEMPLATE_MIDDLE_NORMAL = 0; // 文字（正常）+相关入口
    public static final int TEMPLATE_MIDDLE_ICON_LEFT = 1; // 图标+文字+相关入口
    public static final int TEMPLATE_MIDDLE_IMAGE_TITLE = 2; // 文字+图片+文字等（不含相关入口）（上面标题下面图片）
    public static final int TEMPLATE_MIDDLE_ICON_LEFT_TOP = 3; // 图标（左上）+文字（标题固定）+图片+相关入口
    public static final int TEMPLATE_MIDDLE_ICON_TOP = 4; // 图标（上）+文字（标题固定）+图片+相关入口
    public static final int TEMPLATE_MIDDLE_NORMAL_SMALL_ICON = 5; // 文字（正常）+相关入口+图标
    public static final int TEMPLATE_MIDDLE_ICON_RIGHT = 6; // 图标+文字+相关入口右置
    public static final int TEMPLATE_MIDDLE_TITLE_CENTER_HORIZONTAL = 7; // 文字居中+相关入口
    public static final int TEMPLATE_MIDDLE_TEXT = 8; // 全文字
    /**
     * This is the highest middle code, so middle templates run from 0 to 9.
     */
    public static final int TEMPLATE_MIDDLE_9 = 9; // 阅读类九宫格+更多（web前端处理）

    // large Type
    public static final int TEMPLATE_LARGE_IMAGE_TOP = 0;// 图片（上）+文字（标题向下溢出）
    public static final int TEMPLATE_LARGE_IMAGE_NO_CONTENT = 1; // 图片+文字等（不含相关入口，图片外框上下缩小）
    public static final int TEMPLATE_LARGE_PIE = 2; // 饼图（左）+图标（固定）+文字+右移标识
    public static final int TEMPLATE_LARGE_LINE = 3; // 折线图（左）+图标（固定）+文字+右移标识
    public static final int TEMPLATE_LARGE_BAR = 4; // 柱状图（左）+图标（固定）+文字+右移标识
    public static final int TEMPLATE_LARGE_BULLET = 5; // 子弹图（左）+图标（固定）+文字+右移标识
    public static final int TEMPLATE_LARGE_APPAR = 6; // 图片+文字等（不含相关入口，图片外框撑满）
    public static final int TEMPLATE_LARGE_TITLE_TOP = 7; // 标题居上+图片向下+相关入口
    public static final int TEMPLATE_LARGE_IMAGE = 8; // 大图片+文字等（不含相关入口，图片外框上下缩小）
    public static final int TEMPLATE_LARGE_IMAGE_DATE = 9; // 时间曲线+图片
    /**
     * This is the highest large code, so large templates run from 0 to 10, further than the small
     * or middle groups.
     */
    public static final int TEMPLATE_LARGE_LIST = 10; // 列表（不含相关入口）

    /** ui样式，确定大中小卡 */
    public static final int UI_STYLE_SMALL = 0; // ui样式，小卡
    /**
     * Style codes run from 0 to 3, ending with UI_STYLE_LARGE_WEB. A card parsed without uiStyle
     * gets optInt's 0 and is therefore small, and its template is read the same way.
     */
    public static final int UI_STYLE_MIDDLE = 1;// ui样式，中卡
    public static final int UI_STYLE_LARGE = 2; // ui样式，大卡
    // h5 大界面
    public static final int UI_STYLE_LARGE_WEB = 3;
}
