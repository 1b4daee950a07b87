/*
 * Bundles a reward configuration with two lists of reward entries in one mutable holder whose
 * accessors only read and write the three fields. The constructor takes the totals list before the
 * list of entries, the reverse of the field order. The element types differ, so passing the two
 * lists in the wrong order fails to compile.
 */
package com.rendator.model;

import java.util.ArrayList;

public class PointRewardsModel 
{
	private ConfigRewardsModel config_reward;
	private ArrayList<RewardsModel> list_point_reward;
	private ArrayList<TotalRewardsModel> total_point_reward;
	
	public PointRewardsModel(ConfigRewardsModel config_reward,
			ArrayList<TotalRewardsModel> total_point_reward,
			ArrayList<RewardsModel> list_point_reward) {
		this.config_reward = config_reward;
		this.total_point_reward = total_point_reward;
		this.list_point_reward = list_point_reward;
	}

	public ConfigRewardsModel getConfig_reward() {
		return config_reward;
	}

	public ArrayList<RewardsModel> getList_point_reward() {
		return list_point_reward;
	}

	public ArrayList<TotalRewardsModel> getTotal_point_reward() {
		return total_point_reward;
	}

	public void setConfig_reward(ConfigRewardsModel config_reward) {
		this.config_reward = config_reward;
	}

	public void setList_point_reward(ArrayList<RewardsModel> list_point_reward) {
		this.list_point_reward = list_point_reward;
	}

	public void setTotal_point_reward(
			ArrayList<TotalRewardsModel> total_point_reward) {
		this.total_point_reward = total_point_reward;
	}
}
