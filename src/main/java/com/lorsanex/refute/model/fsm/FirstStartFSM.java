/*
 * Supplies a four-row first-start table, shared by all instances as a static list. Row 0 goes on
 * to row 1 when m_isFirst is true and otherwise jumps to row 3. Rows 1 and 2 move on when
 * m_privacyOk or m_permissionsOk is true and otherwise call showPolicyDialog or checkPermissions
 * and stop. Row 3 calls inits. With m_isFirst and m_privacyOk true and m_permissionsOk false, one
 * step() from row 0 ends in checkPermissions.
 */
package com.lorsanex.refute.model.fsm;

import java.util.ArrayList;
import java.util.List;

public class FirstStartFSM extends BaseFSM {

    private static final List<List<String>> m_datas = new ArrayList<List<String>>(){
        {
            List<String> isFirstStep = new ArrayList<>();
            isFirstStep.add("check");
            isFirstStep.add("m_isFirst");
            isFirstStep.add("step+");
            isFirstStep.add("1");
            isFirstStep.add("stepGoto");
            isFirstStep.add("3");

            List<String> privacyStep = new ArrayList<>();
            privacyStep.add("check");
            privacyStep.add("m_privacyOk");
            privacyStep.add("step+");
            privacyStep.add("1");
            privacyStep.add("do");
            privacyStep.add("showPolicyDialog");

            List<String> permissionStep = new ArrayList<>();
            permissionStep.add("check");
            permissionStep.add("m_permissionsOk");
            permissionStep.add("step+");
            permissionStep.add("1");
            permissionStep.add("do");
            permissionStep.add("checkPermissions");

            List<String> initStep = new ArrayList<>();
            initStep.add("do");
            initStep.add("inits");

            add(isFirstStep);
            add(privacyStep);
            add(permissionStep);
            add(initStep);
        }
    };

    @Override
    public List<List<String>> getData() {
        return m_datas;
    }
}
