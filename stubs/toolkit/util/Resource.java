/*
 * Stands in for the toolkit's Resource, which no registry serves: only the members BalanceServer
 * calls. Loads name + ".properties" from the classpath.
 */
package toolkit.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Resource
{
	private Properties properties = null;

	public Resource(String name)
	{
		try (InputStream in = Resource.class.getClassLoader().getResourceAsStream(name + ".properties"))
		{
			if (in != null)
			{
				Properties p = new Properties();
				p.load(in);
				properties = p;
			}
		}
		catch (IOException e)
		{
			TraceLog.logWarnning("读取配置文件失败：" + name + " " + e);
		}
	}

	//没有该文件时返回null
	public Properties getProperties()
	{
		return properties;
	}
}
