/*
 * Models the cart in three nested levels: each shop entry holds its product lines, and each line
 * holds its attribute pairs. Every level is plain fields with getters and setters and no logic, so
 * totals, threshold checks and quantity changes are done by the code that reads it. Any of the
 * lists reads null when never set, so callers check before looping.
 */
package com.belvodex.fishshopping.fish.fishshopping.cart;

import java.util.List;

/**
 * Cart payload with freight and minimum amount kept as strings, plus one entry per shop holding
 * its cart lines.
 */
public class CartLevelOne {
	
	private String freight;
	/**
	 * Both this value and freight are text, so they must be parsed before being compared with any
	 * total; compared as strings, "100" sorts before "50".
	 */
	private String minMoney;
	private List<ListBean> list;
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getMinMoney() {
		return minMoney;
	}
	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}
	public List<ListBean> getList() {
		return list;
	}
	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public static class ListBean {
		/**
		 * Shop-level entry: user_nicename labels the group, and pro holds its lines in the order
		 * given.
		 */
		private String user_nicename;
		private List<ProBean> pro;

		public String getUser_nicename() {
			return user_nicename;
		}
		public void setUser_nicename(String user_nicename) {
			this.user_nicename = user_nicename;
		}
		public List<ProBean> getPro() {
			return pro;
		}
		public void setPro(List<ProBean> pro) {
			this.pro = pro;
		}

		public static class ProBean{
			private String cart_id;
			private String tt;
			private String image;
			/**
			 * Text, so changing a quantity means parsing the value, adjusting it and writing a
			 * string back.
			 */
			private String pro_num;
			private String pri;
			private String pro_id;
			/**
			 * Despite the name, this holds a list of attribute pairs, not a single id.
			 */
			private List<PcIdBean> pc_id;
		
			public String getPro_id() {
				return pro_id;
			}
			public void setPro_id(String pro_id) {
				this.pro_id = pro_id;
			}
			public String getCart_id() {
				return cart_id;
			}
			public void setCart_id(String cart_id) {
				this.cart_id = cart_id;
			}
			public String getTt() {
				return tt;
			}
			public void setTt(String tt) {
				this.tt = tt;
			}
			public String getImage() {
				return image;
			}
			public void setImage(String image) {
				this.image = image;
			}
			public String getPro_num() {
				return pro_num;
			}
			public void setPro_num(String pro_num) {
				this.pro_num = pro_num;
			}
			public String getPri() {
				return pri;
			}
			public void setPri(String pri) {
				this.pri = pri;
			}
			public List<PcIdBean> getPc_id() {
				return pc_id;
			}
			public void setPc_id(List<PcIdBean> pc_id) {
				this.pc_id = pc_id;
			}

			/**
			 * One attribute pair with both a name and an id, unlike the order bean's variant,
			 * which keeps only the name.
			 */
			public static class PcIdBean{
				private String name;
				private String id;
		
				public String getName() {
					return name;
				}
				public void setName(String name) {
					this.name = name;
				}
				public String getId() {
					return id;
				}
				public void setId(String id) {
					this.id = id;
				}
			}
		}
	}
}
