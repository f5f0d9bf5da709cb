/*
 * Mirrors the JSON reply of the monthly fortune endpoint as nested public classes. The response
 * field wraps a result, and that result holds two blocks. The month block carries score indexes,
 * text content, a date range and a master star name. The lucky block carries numbers, a color and
 * a direction. MonthFortuneInfoRequest.loadResponse fills the response field.
 */
package com.ralrazo.request.MonthFortuneInfoRequest;

import com.ralrazo.request.RequestResult;

public class MonthFortuneInfoResult extends RequestResult {
	/**
	 * 响应
	 */
	public Response response;

	public static class Response {
		/**
		 * 响应结果
		 */
		public Result result;

		public static class Result {
			/**
			 * 星座运势内容
			 */
			public Month month;

			public static class Month {
				/**
				 * 指数
				 */
				public Index index;
				/**
				 * 主星名称
				 */
				public String iMasterStarName;

				/**
				 * Index and Content share the keys job, love and money, so a category's score and
				 * text pair up by name; all has a score only.
				 */
				public static class Index {
					/**
					 * 本月综合运势
					 */
					public int all;
					/**
					 * 事业
					 */
					public int job;
					/**
					 * 爱情
					 */
					public int love;
					/**
					 * 财运
					 */
					public int money;
				}

				/**
				 * 内容
				 */
				public Content content;

				public static class Content {
					/**
					 * 事业
					 */
					public String job;
					/**
					 * 爱情
					 */
					public String love;
					/**
					 * 财运
					 */
					public String money;
				}

				/**
				 * 日期
				 */
				public Date date;

				/**
				 * Solar1 is documented as the end date and Solar2 as the start, so their order
				 * runs opposite to the numbering.
				 */
				public static class Date {
					/**
					 * 结束日期（阳历）
					 */
					public String Solar1;

					/**
					 * 起始日期（阳历）
					 */
					public String Solar2;

					/**
					 * 起始日期(农历)
					 */
					public String Lunar;
					/**
					 * 与下月份星运相差月数
					 */
					public int nextDiff;
				}
			}

			/**
			 * 幸运
			 */
			public Lucky lucky;

			public static class Lucky {
				/**
				 * 号码
				 */
				public String numbers;
				/**
				 * 颜色
				 */
				public Color color;

				public static class Color {
					/**
					 * 名称
					 */
					public String name;
					/**
					 * 编码
					 */
					public String code;
				}

				/**
				 * 方位
				 */
				public String direction;
			}
		}
	}
}
