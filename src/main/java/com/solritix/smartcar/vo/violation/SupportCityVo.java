/*
 * Describes one city that supports violation lookup: its name and code, whether an engine number
 * and a frame number are needed, and how many digits of each, all as Strings in a Serializable
 * class.
 */
package com.solritix.smartcar.vo.violation;

import java.io.Serializable;

/**
 * 支持查询违章的城市
 */
public class SupportCityVo implements Serializable {

    // 城市名称
    private String city_name;
    // 城市代码
    private String city_code;
    // 是否需要发动机号
    private String engine;
    // 发动机号位数
    private String engineno;
    // 是否需要车架号
    private String classa;
    // 车架号位数
    private String classno;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    /**
     * engine and classa hold only the need flags as text, and engineno and classno hold the digit
     * counts as text; nothing here ties a flag to its count or parses either value.
     */
    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public String getClassa() {
        return classa;
    }

    public void setClassa(String classa) {
        this.classa = classa;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }
}
