/*
 * Ten distinct public static int codes, 1 to 10, labelling request kinds; none is final, so other
 * code can reassign them.
 */
package com.example.job.globle;

public class Globle
{
	public static int CITYDATA=1;//获取城市数据
	public static int RECRUITLIST=2;//招聘list数据
	public static int RECRUITCONTENT=3;
	public static int RESUMELIST=4;//简历list数据
	public static int RESUMECONTENT=5;
	public static int RECRUIT_JOBCLASSESS=6;
	public static int RESUME_JOBCLASSESS=7;
	public static int TOPSERVICECITY=8;
	public static int RECRUIT_APPLY=9;
	public static int YANZHENG=10;

}
