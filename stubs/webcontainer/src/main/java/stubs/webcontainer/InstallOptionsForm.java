// Stand-in for the console's form bean behind the install options section (the properties its pages read).
package stubs.webcontainer;

import org.apache.struts.action.ActionForm;

/** Struts fills it from the request parameters of the same names. */
public class InstallOptionsForm extends ActionForm {
  private static final long serialVersionUID = 1L;

  private Boolean installBSpace = Boolean.FALSE;
  private Boolean alreadyInstallBSpace = Boolean.FALSE;
  private Boolean datasourceExisted = Boolean.FALSE;
  private String datasourceSchema = "";
  private String datasource = "";
  /** Read by the selection layout the section includes. */
  private String productDS = "";

  public Boolean getInstallBSpace() {
    return installBSpace;
  }

  public void setInstallBSpace(Boolean installBSpace) {
    this.installBSpace = installBSpace;
  }

  public Boolean getAlreadyInstallBSpace() {
    return alreadyInstallBSpace;
  }

  public void setAlreadyInstallBSpace(Boolean alreadyInstallBSpace) {
    this.alreadyInstallBSpace = alreadyInstallBSpace;
  }

  public Boolean getDatasourceExisted() {
    return datasourceExisted;
  }

  public void setDatasourceExisted(Boolean datasourceExisted) {
    this.datasourceExisted = datasourceExisted;
  }

  public String getDatasourceSchema() {
    return datasourceSchema;
  }

  public void setDatasourceSchema(String datasourceSchema) {
    this.datasourceSchema = datasourceSchema;
  }

  public String getDatasource() {
    return datasource;
  }

  public void setDatasource(String datasource) {
    this.datasource = datasource;
  }

  public String getProductDS() {
    return productDS;
  }

  public void setProductDS(String productDS) {
    this.productDS = productDS;
  }
}
