<#assign n = model.instanceNumber>
<#assign rx = model.usesInterrupt("URXI") tx = model.usesInterrupt("UTXI") err = model.usesInterrupt("UERI")>
<#assign pdsel = {"8N": 0, "8E": 1, "8O": 2, "9N": 3}>
<#function bit setting><#return (setting == "enabled")?then(1, 0)></#function>
/**
  ${moduleName} generated driver, for PIC24/dsPIC devices (XC16)
*/

#include "uart${n}.h"
<#if rx>

static uint8_t rxQueue[UART${n}_CONFIG_RX_BYTEQ_LENGTH];
static volatile uint8_t rxHead = 0;
static volatile uint8_t rxTail = 0;
static volatile uint8_t rxCount = 0;
</#if>
<#if tx>

static uint8_t txQueue[UART${n}_CONFIG_TX_BYTEQ_LENGTH];
static volatile uint8_t txHead = 0;
static volatile uint8_t txTail = 0;
static volatile uint8_t txCount = 0;
</#if>
<#list model.initializers as init>

<#if init.comment?has_content>
/* ${init.comment} */
</#if>
void UART${n}_${init.name}(void)
{
    U${n}MODEbits.UARTEN = 0;
    U${n}MODEbits.RTSMD = ${bit(init.getOption("RTSMD"))};
    U${n}MODEbits.PDSEL = ${pdsel[init.getOption("PDSEL")]};
    U${n}MODEbits.STSEL = ${(init.getOption("STSEL") == "2")?then(1, 0)};
    U${n}MODEbits.BRGH = ${bit(init.getOption("BRGH"))};
    U${n}BRG = ${init.getOption("BRG")};    // ${init.getAdditionalCommentForSetting("BRG")!""}
<#if rx>
    _U${n}RXIF = 0;
    _U${n}RXIE = 1;
</#if>
<#if tx>
    _U${n}TXIF = 0;
    _U${n}TXIE = 1;
</#if>
<#if err>
    _U${n}ERIF = 0;
    _U${n}ERIE = 1;
</#if>
    U${n}MODEbits.UARTEN = ${bit(init.getOption("UARTEN"))};
    U${n}STAbits.UTXEN = 1;
}
</#list>
<#if rx>

void __attribute__((interrupt, no_auto_psv)) _U${n}RXInterrupt(void)
{
    while (U${n}STAbits.URXDA && rxCount < UART${n}_CONFIG_RX_BYTEQ_LENGTH)
    {
        rxQueue[rxTail] = U${n}RXREG;
        rxTail = (rxTail + 1) % UART${n}_CONFIG_RX_BYTEQ_LENGTH;
        rxCount++;
    }
    _U${n}RXIF = 0;
}

uint8_t UART${n}_Read(void)
{
    uint8_t data;

    while (rxCount == 0)
    {
    }
    data = rxQueue[rxHead];
    rxHead = (rxHead + 1) % UART${n}_CONFIG_RX_BYTEQ_LENGTH;
    _U${n}RXIE = 0;
    rxCount--;
    _U${n}RXIE = 1;
    return data;
}
<#else>

uint8_t UART${n}_Read(void)
{
    while (!U${n}STAbits.URXDA)
    {
    }
    return U${n}RXREG;
}
</#if>
<#if tx>

void __attribute__((interrupt, no_auto_psv)) _U${n}TXInterrupt(void)
{
    if (txCount == 0)
    {
        _U${n}TXIE = 0;
    }
    else
    {
        U${n}TXREG = txQueue[txHead];
        txHead = (txHead + 1) % UART${n}_CONFIG_TX_BYTEQ_LENGTH;
        txCount--;
    }
    _U${n}TXIF = 0;
}

void UART${n}_Write(uint8_t txData)
{
    while (txCount == UART${n}_CONFIG_TX_BYTEQ_LENGTH)
    {
    }
    _U${n}TXIE = 0;
    txQueue[txTail] = txData;
    txTail = (txTail + 1) % UART${n}_CONFIG_TX_BYTEQ_LENGTH;
    txCount++;
    _U${n}TXIE = 1;
}
<#else>

void UART${n}_Write(uint8_t txData)
{
    while (U${n}STAbits.UTXBF)
    {
    }
    U${n}TXREG = txData;
}
</#if>
<#if err>

void __attribute__((interrupt, no_auto_psv)) _U${n}ErrInterrupt(void)
{
    if (U${n}STAbits.OERR)
    {
        U${n}STAbits.OERR = 0;
    }
    _U${n}ERIF = 0;
}
</#if>
