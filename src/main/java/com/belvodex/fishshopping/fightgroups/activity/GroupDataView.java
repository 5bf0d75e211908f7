/*
 * Callbacks a group-buy screen implements to receive a detail object, a list string, and a join or
 * open result.
 */
package com.belvodex.fishshopping.fightgroups.activity;

import com.belvodex.fishshopping.fightgroups.bean.FightGroupDetial;

public interface GroupDataView {
    void getFightGroupInfo(FightGroupDetial fightGroup);
    void getFightGroupListFirstSuccess(String fightGroupList);
    void joinOrAddFightGroup(String fightGroupDetial,int intentType);


}
