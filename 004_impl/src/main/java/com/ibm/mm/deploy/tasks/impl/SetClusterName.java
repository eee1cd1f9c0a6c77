package com.ibm.mm.deploy.tasks.impl;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Properties;

import javax.management.ObjectName;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that finds the cluster holding the given node (and server, if set) and stores its name
 * in the project property CLUSTER_NAME, or NOT_IN_A_CLUSTER when none matches.
 */
public class SetClusterName extends Task{

	private String cell;
	private String node;
	private String server;
	private String wasuser;
	private String waspassword;
	private String washost;
	private String wasport;


	//sets the cell
	public void setCell(String cell) {
		this.cell = cell;
	}

	//sets the node
	public void setNode(String node) {
		this.node = node;
	}

	//This parameter is optionally
	//sets the server
	public void setServer(String server) {
		this.server = server;
	}

	//sets the was userid
	public void setWasuser(String wasuser) {
		this.wasuser = wasuser;
	}

	//sets the was password
	public void setWaspassword(String waspassword) {
		this.waspassword = waspassword;
	}

	// sets the host of the server where
	// the was dm is running.
	public void setWashost(String washost) {
		this.washost = washost;
	}

	//sets the port where the was dm endpoint is listening
	public void setWasport(String wasport) {
		this.wasport = wasport;
	}

	//main execute method
	public void execute() throws BuildException{
		REProviderCustPropUpdateByDirectoryTask pr= new REProviderCustPropUpdateByDirectoryTask();
		ConnectionHelper ch=null;

		// Attributes that are unset or set to empty force the local connection; only when all are
		// given is the remote path taken.
		if (wasuser != null && waspassword != null && washost != null && wasport != null && !"".equals(wasuser) &&  !"".equals(waspassword) && !"".equals(washost) && !"".equals(wasport)) {
			System.out.println("Connecting to WAS DM");
			Properties  connectProperties = new Properties();
			connectProperties.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
			connectProperties.setProperty(AdminClient.CONNECTOR_HOST,washost);
			connectProperties.setProperty(AdminClient.CONNECTOR_PORT, wasport);
			connectProperties.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
			connectProperties.setProperty(AdminClient.USERNAME,wasuser);
			connectProperties.setProperty(AdminClient.PASSWORD,waspassword);
			AdminClient client = null;
			try {
				client = AdminClientFactory.createAdminClient(connectProperties);
			} catch (ConnectorException e) {
				throw new BuildException("Unable to create remote administration client:  "+e.getLocalizedMessage());
			}
			ch = new ConnectionHelper(client);
		}else{
			System.out.println("Connecting to local WAS");
			ch = new ConnectionHelper();
		}
		Session session = new Session();
		ConfigService configService = null;
		String clusterName = null;
		try {
			configService = ch.getConfigServiceProxy();
			ObjectName [] serverClusters = configService.queryConfigObjects(session, null, ConfigServiceHelper.createObjectName(null, "ServerCluster"), null);
			ObjectName [] clusterMembers;

			for(int i = 0; i < serverClusters.length; i++) {
				String name = (String) configService.getAttribute(session, serverClusters[i], "name");
				// The cluster is resolved again by name within the given cell so that member
				// lookup is scoped to that cell; an empty result would fail at index 0 and end the
				// task.
				Object [] resolvedName = configService.resolve(session, "Cell="+cell+":ServerCluster="+name);
				clusterMembers = configService.queryConfigObjects(session, (ObjectName) resolvedName[0], ConfigServiceHelper.createObjectName(null, "ClusterMember"), null);

				for(int j =0; j < clusterMembers.length;j++){
					String memberName = (String) configService.getAttribute(session, clusterMembers[j], "memberName");
					String nodeName = (String)configService.getAttribute(session, clusterMembers[j], "nodeName");

					// An empty or unset server matches any member on the node. When several clusters match,
					// the last one scanned wins because later matches overwrite clusterName.
					if( (server == null || "".equals(server) || memberName.equals(server)) && nodeName.equals(node)){
						clusterName = name;
					}
				}
			}

		} catch (Exception e) {
			System.out.println("Get ServerClusters failed.");
			e.printStackTrace();
			throw new BuildException(e);
		} finally {
			try {
				// The session is discarded, even after a failure. If getConfigServiceProxy
				// threw, configService is still null here and there is nothing to discard.
				if (configService != null) {
					configService.discard(session);
				}
			} catch (ConfigServiceException e) {
				e.printStackTrace();
				throw new BuildException(e);
			} catch (ConnectorException e) {
				e.printStackTrace();
				throw new BuildException(e);
			}
		}
		if(clusterName==null){
			clusterName="NOT_IN_A_CLUSTER";
		}
		System.out.println("clusterName = "+clusterName);
		// setProperty overwrites any existing CLUSTER_NAME, unlike a user property.
		getProject().setProperty("CLUSTER_NAME", clusterName);
	}
}
