/*
 * Holds four strings that describe a web service call (WSDL URL, namespace, method name and
 * result). The constructor sets all four, and each can be replaced through its setter.
 */
package net.renmefen.fibaapp.models;

public class WSDataModel {
    private String WsdlUrl;
    private String Namespace;
    private String MethodName;
    /**
     * Result is stored like the other three fields. Nothing here fills it in, so it holds whatever
     * the constructor or setResult last received.
     */
    private String Result;

    public WSDataModel(String wsdlUrl, String namespace, String methodName, String result) {
        WsdlUrl = wsdlUrl;
        Namespace = namespace;
        MethodName = methodName;
        Result = result;
    }

    public String getWsdlUrl() {
        return WsdlUrl;
    }

    public void setWsdlUrl(String wsdlUrl) {
        WsdlUrl = wsdlUrl;
    }

    public String getNamespace() {
        return Namespace;
    }

    public void setNamespace(String namespace) {
        Namespace = namespace;
    }

    public String getMethodName() {
        return MethodName;
    }

    public void setMethodName(String methodName) {
        MethodName = methodName;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
