/*
 * Spring configuration that scans com.ca.tdm.commons and its subpackages for components to
 * register as beans.
 */
package com.ca.tdm.commons;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan( basePackages = {"com.ca.tdm.commons" } )
public class TdmCommonsConfiguration {
}
