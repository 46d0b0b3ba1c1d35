<#assign n = model.instanceNumber>
/**
  ${moduleName} generated driver header file, for PIC24/dsPIC devices (XC16)
*/

#ifndef _UART${n}_H
#define _UART${n}_H

#include <xc.h>
#include <stdint.h>

#define UART${n}_CONFIG_TX_BYTEQ_LENGTH ${model.transmitBufferSize}
#define UART${n}_CONFIG_RX_BYTEQ_LENGTH ${model.receiveBufferSize}

<#list model.initializers as init>
<#if init.comment?has_content>
/* ${init.comment} */
</#if>
void UART${n}_${init.name}(void);

</#list>
uint8_t UART${n}_Read(void);

void UART${n}_Write(uint8_t txData);

#endif
