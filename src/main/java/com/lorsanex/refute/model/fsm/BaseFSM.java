/*
 * Runs a step table from getData against a body object. Each row starts with an action type and a
 * parameter, and step executes the row at the current index. Jump actions move the index and run
 * the new row at once, so one call can chain through rows until a "do" calls a body method or a
 * "check" picks an action by a boolean body field. setBody must come first, since both look up
 * members by reflection.
 */
package com.lorsanex.refute.model.fsm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public abstract class BaseFSM {

    private Object m_body;

    private int m_step = 0;

    private int m_miniStep = 0;

    public void setBody(Object body) {
        m_body = body;
    }

    abstract public List<List<String>> getData();


    /**
     * Advances by one and runs that row; with m_step at 1, row 2 runs. An index past the end of
     * getData throws IndexOutOfBoundsException, which is not caught here.
     */
    public void nextStep() {
        m_step++;
        step();
    }

    public void step() {
        List<String> data = getData().get(m_step);
        deal(data.get(0), data.get(1), data);
    }

    private void miniStep() {
        List<String> data = getData().get(m_miniStep);
        deal(data.get(0), data.get(1), data);
    }

    /**
     * 处理逻辑
     */
    private void deal(String type, String param, List<String> data){
        switch (type){
            case "stepGoto":
                m_step = Integer.valueOf(param);
                step();
                break;
            case "miniStepGoto":
                m_miniStep = Integer.valueOf(param);
                miniStep();
                break;
            case "miniStepRefresh":
                // Only copies the index; no row runs.
                m_miniStep = m_step;
                break;
            case "step+":
                int addStep = Integer.valueOf(param);
                m_step += addStep;
                step();
                break;
            case "miniStep+":
                int addMiniStep = Integer.valueOf(param);
                m_miniStep += addMiniStep;
                miniStep();
                break;
            case "do":
                dealFun(param);
                break;
            case "check" :
                dealCheck(param, data.get(2), data.get(3), data.get(4), data.get(5));

                break;
            default:
                break;
        }

    }

    /**
     * 检查m_body中的成员变量是否为true，如果为true做trueTpye，否则做falseType
     */
    private void dealCheck(String codeName, String trueTpye, String trueParam, String falseType, String falseParam){

        try {
            // getDeclaredField finds only fields declared on the body's own class, not inherited
            // ones. A missing field, a null body or a non-boolean field ends in the catch, and
            // neither branch runs.
            Field field = m_body.getClass().getDeclaredField(codeName);
            field.setAccessible(true);
            String fieldName = field.getName();
            boolean valueBoolean = field.getBoolean(m_body);
            if(valueBoolean){
                deal(trueTpye, trueParam, null);
            } else{
                deal(falseType, falseParam, null);
            }
        } catch (Exception e){
            System.out.println("bp");
        }
    }

    /**
     * 执行m_body中声明的无参函数
     */
    private void dealFun(String fun){

        try {
            // No parameter types are given, so only a no-argument method declared on the body's
            // own class matches.
            Method method = m_body.getClass().getDeclaredMethod(fun);
            method.setAccessible(true);
            method.invoke(m_body);
        } catch (Exception e){
            System.out.println("bp");
        }
    }

}
