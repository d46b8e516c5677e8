/*
 * Models the result of creating a group: it extends ErrorMessage and carries a CreateGroupData
 * that holds the new group's id.
 */
package com.galdeza.libs.util.chat.model;

import com.galdeza.libs.util.model.BaseData;

public class DataCreateGroup extends ErrorMessage {
    private CreateGroupData data;

    public CreateGroupData getData() {
        return data;
    }

    public void setData(CreateGroupData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Nests the inner object's toString; for example, a group id g1 gives
        // DataCreateGroup{data=CreateGroupData{GroupId='g1'}}.
        return "DataCreateGroup{" +
                "data=" + data +
                '}';
    }

    /**
     * A static nested class that extends BaseData and adds only the group id with its accessors.
     */
    public static  class CreateGroupData extends BaseData{
        private String GroupId;

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String groupId) {
            GroupId = groupId;
        }

        @Override
        public String toString() {
            return "CreateGroupData{" +
                    "GroupId='" + GroupId + '\'' +
                    '}';
        }
    }
}
