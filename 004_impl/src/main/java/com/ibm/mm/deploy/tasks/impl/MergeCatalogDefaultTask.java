package com.ibm.mm.deploy.tasks.impl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Merges nodes from a 1.1 catalog that have no match in the 2.0 catalog into the 2.0 catalog,
 * skipping entries whose id is in the deprecated list, and overwrites the 2.0 file with the
 * result.
 */
public class MergeCatalogDefaultTask extends Task {
	
	private File catalogDefault20File;
	private File catalogDefault11File;
	private File depricatedEntryList;
	

	private String mergedCatalogDefaultString;
	private Document catalog2;
	private NodeList currNodes;
	private NodeList origNodes;
	
	private ArrayList<Node> notFoundNodeList = new ArrayList<Node>();
	private ArrayList<Node> notFoundCategoryNodeList = new ArrayList<Node>();
	
	private ArrayList<String> depEntryList = new ArrayList<String>();
	

	
	public void setCatalogDefault20File(File bootStrapper) {
		this.catalogDefault20File = bootStrapper;
	}

	public void setCatalogDefault11File(File bootStrapper) {
		this.catalogDefault11File = bootStrapper;
	}


	/**
	 * @param depricatedEntryList the depricatedEntryList to set
	 */
	public void setDepricatedEntryListFile(File depricatedEntryList) {
		this.depricatedEntryList = depricatedEntryList;
	}

	public void execute() throws BuildException {



		Document cat1dom = null;
		// Must run before mergeCatalogs, because removeDepricatedEntries filters against
		// depEntryList; if the list file is missing nothing is filtered.
		this.getDepricatedEntryList();
		
	
		try {
			if(!catalogDefault20File.exists() || !catalogDefault20File.canRead())
			{
				System.out.println("The catalog_default for 2.0 doesn't exist or cannot be read. \n");
				throw new FileNotFoundException();
			}
			
			if(!catalogDefault11File.exists() || !catalogDefault11File.canRead())
			{
				System.out.println("The migrated catalog doesn't exist or cannot be read. \n");
				throw new FileNotFoundException();
			}
	
			catalog2 = this.getCatDoc(catalogDefault20File);
			cat1dom = this.getCatDoc(catalogDefault11File);
			
			mergeCatalogs(cat1dom);
			
			// Writes back over catalogDefault20File, so the 2.0 input is replaced by the merged
			// document.
			returnMergedCatalogDefault();
		} catch (ParserConfigurationException e) {
			System.out.println("ParserConfigurationException Error changing catalog 11 to a DOM object. \n");
			e.printStackTrace();
		} catch (SAXException e) {
			System.out.println("SAXException Error changing catalog 11 to a DOM object. \n");
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void getDepricatedEntryList()
	{
		if(depricatedEntryList.exists() && depricatedEntryList.canRead())
		{
			try {
			
				BufferedReader br = new BufferedReader(new FileReader(depricatedEntryList));
			    String line = br.readLine();
			
			    while (line != null) {

			    	line = line.trim();

			    	// Blank lines and lines starting with "#" are skipped; every other trimmed
			    	// line is an entry id.
			    	if(!line.equals("") && line.indexOf("#") != 0)
			    	{
			    	
				
			    		depEntryList.add(line);
			
			    	}
			    	line = br.readLine();
			    }
			    br.close();
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println(this.depricatedEntryList.getAbsolutePath() + " does not exist");
		}

	}
	
	private Document getCatDoc(File file) throws ParserConfigurationException, SAXException, IOException
	{
		FileInputStream fileInputStream = null;
		fileInputStream = new FileInputStream(file);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External entity resolution is switched off so parsing the catalog files reads no outside
		// resources.
		factory.setNamespaceAware(true);    
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();

		return builder.parse(fileInputStream);		
	}
	

	
	private void mergeCatalogs(Document cat1dom) throws XPathExpressionException, ClassCastException, ClassNotFoundException, InstantiationException, IllegalAccessException, TransformerException, IOException
	{
		//Reads catalog 2 as currNodes 
		//reads catalog 1 as origNodes


		if(cat1dom == null)
		{
			throw new FileNotFoundException();
		}
		

		
		this.initCatalogs(cat1dom);
				
		System.out.println("Looking for orphan nodes from 1.1 catalog... \n");
		
		traverse(origNodes);
		
		System.out.println("Finished... \n");
		System.out.flush();
		
		System.out.println("Merge Report::");
		// Runs after traverse has filled notFoundNodeList and before mergeNodes, so removed
		// entries are neither reported nor merged.
		this.removeDepricatedEntries();
		System.out.println("Number of NON category nodes to merge: " + notFoundNodeList.size());
		
		Iterator notFoundIter = notFoundNodeList.iterator();
		while(notFoundIter.hasNext())
		{
			Node currNode = (Node) notFoundIter.next();
		
			// Only the first attribute is printed, and a node with no attributes fails here.
			Node attirbute = currNode.getAttributes().item(0);
			System.out.println(currNode.getLocalName() + " with attribute '" + attirbute.getNodeName() + " = " +  attirbute.getNodeValue() + "'"); 
		}

		System.out.println("Number of category nodes to merge: " + notFoundCategoryNodeList.size());
		
		notFoundIter = notFoundCategoryNodeList.iterator();
		while(notFoundIter.hasNext())
		{
			Node currNode = (Node) notFoundIter.next();
		
			Node attirbute = currNode.getAttributes().item(0);
			System.out.println(currNode.getLocalName() + " with attribute '" + attirbute.getNodeName() + " = " +  attirbute.getNodeValue() + "'"); 
		}

		System.out.println();

		mergeNodes(cat1dom);
	
	}
	
	private void removeDepricatedEntries()
	{
		Iterator depEntryListIter = depEntryList.iterator();
	
		while(depEntryListIter.hasNext())
		{
			String depEntryFromList = (String)depEntryListIter.next();
			Iterator notFoundIter = notFoundNodeList.iterator();
			while(notFoundIter.hasNext())
			{
				Node nodeToRemove = (Node)notFoundIter.next();
				if(!(nodeToRemove instanceof Element))
				{
					continue;
				}
				
				String nodeId = ((Element)nodeToRemove).getAttribute("id");
				
				// Ids match case-insensitively; each list entry removes at most one node, because
				// the loop breaks right after the first removal.
				if(depEntryFromList.equalsIgnoreCase(nodeId))
				{
					if(notFoundNodeList.remove(nodeToRemove))
					{
						System.out.println("Successfully removed depricated Entry '" + nodeId + "'");
						break;
					}
				}
			}
						
		}
	}
	
	private void initCatalogs(Document cat1dom) throws XPathExpressionException
	{

		XPathFactory xpathFactory = XPathFactory.newInstance();
						
		XPath xpath2 = xpathFactory.newXPath();
		// Selects only the first catalog root element, so each NodeList holds at most one node and
		// traverse starts from that root.
		XPathExpression expr2 = xpath2.compile("/catalog[1]");
		currNodes = (NodeList) expr2.evaluate(catalog2, XPathConstants.NODESET);
		
		XPath xpath1 = xpathFactory.newXPath();
		XPathExpression expr1 = xpath1.compile("/catalog[1]");
		origNodes = (NodeList) expr1.evaluate(cat1dom, XPathConstants.NODESET);
			
	}

	private void traverse(NodeList origNodes2) {
	    int indent = 0;
	    // Loop through all Nodes.
	    for (int i = 0; i < origNodes2.getLength(); i++) {
	        Node node = origNodes2.item(i);

	        // Text and comment nodes are skipped.
	        if (node.getNodeName().equals("#text")){
	        }
	        else if (node.getNodeName().equals("#comment"))
	        {
	        }
	        else
	        {
           	
            	/* Finds out whether or not this node exists. If it doesn't, makes a copy to 
            	 * add to the other catalog by itself, or as a subnode to a parent node.  
            	 * Otherwise it looks to its children.
           		 * 
           		 */
	        	// If the node is not found at all
	        	if(!findNode(null, node))
	        	{
	        		// An unmatched category node is taken as a whole subtree and its children are
	        		// not searched.
	        		if(node.getNodeName().equals("category"))
	        		{
	        			notFoundCategoryNodeList.add(node);
	        		}
	        		else {
						 notFoundNodeList.add(node);
						 
						// If the node has children, they should be checked as well
						if(node.getNodeType() == Node.ELEMENT_NODE
						 		&& !node.getNodeName().equals("entry")
						 		&& node.getChildNodes().getLength() > 0)
						 {
				            traverse(node.getChildNodes());
						 }
	        			}
	        		


	        	}
	        	// If the node exists, it's children may not
	        	else
	        	{
				 if(node.getNodeType() == Node.ELEMENT_NODE
				 		&& !node.getNodeName().equals("entry")
				 		&& node.getChildNodes().getLength() > 0)
				 {
		            traverse(node.getChildNodes());
				 }
	        	}



	        }
	        
	        int nonTextCount = 0;
        }
	}

	
	/**
	 * A node matches when a node anywhere in the searched tree has the same name and the same
	 * value on the first attribute; a node without attributes matches on name alone.
	 */
	private boolean findNode(NodeList inputNodeList, Node node)
	{
		boolean returnVal = false;
		NodeList nodeList = null;
		if(inputNodeList == null)
		{
			nodeList = currNodes;
		}else
		{
			nodeList = inputNodeList;
		}
		
		for(int i = 0; i < nodeList.getLength(); i++)
		{
			Node foundNode = nodeList.item(i);

			
			if(foundNode.getNodeName().equals("#text") || foundNode.getNodeName().equals("#comment"))
			{
				continue;
			}

				
			
			
			if(foundNode.getNodeName().equals(node.getNodeName()))
			{

				int j = 0;
				NamedNodeMap nnm = node.getAttributes();				
				NamedNodeMap nnm2 = foundNode.getAttributes();			
				Node attribute = null;
				if(nnm != null && nnm.getLength() > 0)
				{
					if(nnm2 != null && nnm2.getLength() > 0)
					{

						attribute = nnm.item(j);
						Node attribute2 = nnm2.item(j);							
																	

						// Only attribute index 0 of each node is compared, so attribute order
						// decides the match.
						if(attribute.getNodeValue().equals(attribute2.getNodeValue()))
						{
							returnVal = true;
						}
					}else//If the found node has no attributes, they can't be compared
					{
						returnVal = false; 
					}

				}// If node has no attributes (i.e. have no other identifiers)
				else
				{
					returnVal = true;	
				}
			}
			
			// The search goes down into children only while there is no match yet, and a later
			// sibling without a match can set returnVal back to false.
			if(foundNode.getNodeType() == Node.ELEMENT_NODE && returnVal == false)
			{
					NodeList nodesLst = foundNode.getChildNodes();
					if(nodesLst.getLength() > 0)
					{
						returnVal = findNode(nodesLst, node);
					}
			}
								
		}
		
		
		
		return returnVal;
	}
	
	
	private void mergeNodes(Document cat1dom) throws ClassCastException, ClassNotFoundException, InstantiationException, IllegalAccessException, TransformerException, IOException
	{
	
		
		Iterator notFoundCategoryIter = notFoundCategoryNodeList.iterator();
		while(notFoundCategoryIter.hasNext())
		{
			Node currNode = (Node) notFoundCategoryIter.next();
			// Unmatched categories are deep-copied into catalog2 and appended under its root
			// element.
			Node niu = catalog2.importNode(currNode, true);
			Element rootElm = catalog2.getDocumentElement();
			rootElm.appendChild(niu);
		}
		
		
		
		Iterator notFoundIter = notFoundNodeList.iterator();
		while(notFoundIter.hasNext())
		{
			Node currNode = (Node) notFoundIter.next();
		
			// Get's the parent node
			String parentName = currNode.getParentNode().getNodeName();
			
			// Checks currNodes to find where the parent is
			for(int i = 0; i < currNodes.getLength(); i++)
			{
				// Parent is the top level, so add node to current top level of 'currNodes'
				String topLevelName = currNodes.item(0).getNodeName();
				if(topLevelName.equals(parentName))
				{
					Node niu = catalog2.importNode(currNode, true);
					// When a tag name occurs more than once, getElementsByTagName returns the
					// first element in document order, which becomes the target.
					Node parentElement = catalog2.getElementsByTagName(topLevelName).item(0);
					parentElement.appendChild(niu);

				}
				else //topLevelName is something else, so keep searching for the parentName
				{
					Node foundParent = this.findParentAndMerge(currNode, parentName);
					Node niu = catalog2.importNode(currNode, true);
					
					String insertTopLevelName = foundParent.getNodeName();
					// The node goes under the 2.0 element that matches its own parent (same first
					// attribute value, as findNode compares), not the first one with that tag name.
					NodeList candidates = catalog2.getElementsByTagName(insertTopLevelName);
					Node parentElement = candidates.item(0);
					for (int k = 0; k < candidates.getLength(); k++)
						if (foundParent.hasAttributes() && candidates.item(k).hasAttributes() && foundParent.getAttributes().item(0).getNodeValue().equals(candidates.item(k).getAttributes().item(0).getNodeValue()))
							parentElement = candidates.item(k);
					parentElement.appendChild(niu);
		

				}//else
			}//for loop
		}

		
		serializeToString();
		
	}

	
	private Node findParentAndMerge(Node node, String parentName)
	{
		Node nodeToMergeTo = null;
		
		String nodesParentName = node.getParentNode().getNodeName();
			
		
		if(!nodesParentName.equals(parentName))
		{
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				NodeList childrenNodesLst = node.getChildNodes();
				if(childrenNodesLst.getLength() > 0)
				{
					for(int i = 0; i < childrenNodesLst.getLength(); i++)
					{
						Node childNode = childrenNodesLst.item(i);
						this.findParentAndMerge(childNode, parentName);
					}
					
				}
			}
			
		}
		
		// The return value is always the node's own parent from the 1.1 document; the recursive
		// calls above do not change it.
		nodeToMergeTo = node.getParentNode();
		return nodeToMergeTo;
	}
	
	private void serializeToString() throws ClassCastException, ClassNotFoundException, InstantiationException, IllegalAccessException, TransformerException, IOException {
	    try {

			mergedCatalogDefaultString = new String(documentToBytes(catalog2),"UTF8");
			
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serializes the whole document as UTF-8 bytes with the default transformer settings.
	 */
	private static byte[] documentToBytes(Document doc) throws TransformerException, IOException {
		
		Transformer serializer = TransformerFactory.newInstance().newTransformer(); 
		
		serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
	  ByteArrayOutputStream out = new ByteArrayOutputStream();

	  StreamResult result = new StreamResult( out );
	  serializer.transform(new DOMSource(doc), result);
	  byte[] xml = out.toByteArray();
	  out.close();
	  
	  
	  return xml;
	}
	
	
	
	
	
	private void returnMergedCatalogDefault() throws IOException
	{


		FileOutputStream fileOutputStream = new FileOutputStream(catalogDefault20File );
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
		pw.write(mergedCatalogDefaultString);
		pw.flush();
		pw.close(); 
		
		
	}
	

	
	public static void main(String[] args) {

		MergeCatalogDefaultTask mctask = new MergeCatalogDefaultTask();
		mctask.setCatalogDefault11File(new File("C:\\Program Files\\IBM Mashup Center\\AppServer\\mig\\migratedCatalog_default.xml"));
		mctask.setCatalogDefault20File(new File("C:\\Program Files\\IBM Mashup Center 2.0 - 1\\mm\\config\\catalog_default.xml"));
		mctask.setDepricatedEntryListFile(new File("C:\\Program Files\\IBM Mashup Center 2.0 - 1\\mm\\config\\depricatedCatalogEntryList.txt"));

		mctask.execute();
	    
		
		}

}
