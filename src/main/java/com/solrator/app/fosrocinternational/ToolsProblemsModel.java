package com.solrator.app.fosrocinternational;

/**
 * One concrete repair problem from the tools list. The labels are the texts of the mild and severe
 * choices; a problem without severities has "null" or "" in both.
 */
public class ToolsProblemsModel {

    private String problem;
    private String mild_label;
    private String sever_label;
    private String tools_details;

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getMild_label() {
        return mild_label;
    }

    public void setMild_label(String mild_label) {
        this.mild_label = mild_label;
    }

    public String getSever_label() {
        return sever_label;
    }

    public void setSever_label(String sever_label) {
        this.sever_label = sever_label;
    }

    public String getTools_details() {
        return tools_details;
    }

    public void setTools_details(String tools_details) {
        this.tools_details = tools_details;
    }
}
